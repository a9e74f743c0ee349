/*
 * Checks a remote endpoint for a newer build whenever connectivity changes and offers a download
 * dialog. The constructor stores the context and collects the package name, version name and
 * device id into static fields, then registers a connectivity receiver. Each broadcast that
 * arrives with internet available starts checkUpdateTask, which POSTs those values and splits the
 * reply into lines. When the first line is "yes" and a second line exists, raise_notification
 * shows a yes/no dialog whose yes button opens that second line as a URI. unRegisterReceiver drops
 * the receiver again.
 */
package valdavio.hazratemohammad;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpdateChecker {
  
  private static final String API_URL = "https://updates.example/apkupdate";
  /**
   * setupVariables overwrites this with the app's own icon when that icon is non-zero, so setIcon
   * only sticks if it is called after construction.
   */
  private static int appIcon = R.drawable.ic_dialog_warning;
  /**
   * Stays "0.0.0" if the package lookup fails.
   */
  private static String versionName = "0.0.0";
  /**
   * Public and static: holds the last raw reply body from any task, or null until one finishes.
   */
  public static String result = null;
  
  private static String packageName,device_id;
  protected static SharedPreferences preferences;  
  /**
   * Static, so a second UpdateChecker replaces the context used by every instance's dialog and
   * unregister call.
   */
  protected static Context context = null;
  private BroadcastReceiver connectivity_receiver;
  
  UpdateChecker(Context ctx) {
    
    this.setupVariables(ctx);
  }
  
  public static void setIcon(int icon) {
    appIcon = icon;
  }
      
  private void installListener(Context c) {
	Log.v("installListener","1");
    // This guard keeps each instance from registering more than one receiver.
    if (connectivity_receiver == null) {
    	Log.v("installListener","2");
        connectivity_receiver = new BroadcastReceiver() {
          
            @Override
            public void onReceive (Context context, Intent intent) {  
                
            	if(Function.isInternetAvailable(context)){

            		Log.v("installListener","3");
            		// A new task runs on each qualifying broadcast, so repeated network changes
            		// send repeated checks.
            		new checkUpdateTask().execute(API_URL);
            		Log.v("installListener","4");
                }	
            }
        };
        
        Log.v("installListener","5");
        c.registerReceiver(connectivity_receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));        
        Log.v("installListener","6");
     }
  }
    
  public void unRegisterReceiver(){
	  Log.v("unreg","1");
  	  // Uses the static context, so it must match the context the receiver was registered with.
  	  context.unregisterReceiver(connectivity_receiver);
  	  Log.v("unreg","2");
  }
  
  private class checkUpdateTask extends AsyncTask<String, Void, String[]> {    
  	
	 @Override
	  protected String[] doInBackground(String... url) {   

		HttpClient httpClient = new DefaultHttpClient();      
	    HttpPost httpPost = new HttpPost(url[0]);
	    String[] r = null;
	    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
	    nameValuePair.add(new BasicNameValuePair("pn", packageName));
	    nameValuePair.add(new BasicNameValuePair("v", versionName));
	    nameValuePair.add(new BasicNameValuePair("did", device_id));
	    
	    try {
			// If encoding fails, the POST is sent with no form body.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
		} catch (UnsupportedEncodingException e) {}
	    
	    try {		
	    	
	    	HttpResponse httpResponse = httpClient.execute(httpPost);
	    	HttpEntity httpEntity = httpResponse.getEntity();
	    
	    	result = EntityUtils.toString(httpEntity);
	    	Log.v("result",result);
	    	// Each newline-separated line becomes one entry; for example, a body "yes\nX" gives
	    	// {"yes","X"}.
	    	if(result != null)
	    		r = result.split("\n");
	    	
	    } catch (ClientProtocolException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    } finally {
	      // Shuts down this task's client whether the request succeeded or threw; after an
	      // exception, r stays null.
	      httpClient.getConnectionManager().shutdown();
	    }
	    return r;
	  }
	  
	  @Override   
	  protected void onPostExecute(String[] r) {
	    // Needs at least two lines: a reply of just "yes" gives length 1 and no dialog, while
	    // "YES\nX" passes because the match ignores case.
	    if (r != null && r.length > 1 && r[0].equalsIgnoreCase("yes")){
	    	raise_notification(r);
	    }
	  }
  }
  
  @SuppressWarnings("deprecation")
protected void raise_notification(final String[] results) {
  	
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
    alertDialog.setTitle(PersianReshape.reshape(context.getResources().getString(R.string.downloadreqtitle)));
    alertDialog.setMessage(PersianReshape.reshape(context.getResources().getString(R.string.downloadreqtext)));
    alertDialog.setIcon(appIcon);
    alertDialog.setPositiveButton(PersianReshape.reshape(context.getResources().getString(R.string.yes)),
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                  // results[1] is the second reply line; any failure to parse or launch it is
                  // swallowed.
                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(results[1])));
                } catch (Exception e) {
                  
                }
            }
        });

    alertDialog.setNegativeButton(PersianReshape.reshape(context.getResources().getString(R.string.no)),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
    alertDialog.show();
  }
  
  private void setupVariables(Context ctx) {
    
    context = ctx;
    
    ApplicationInfo appinfo = context.getApplicationInfo();
    // Only a non-zero app icon replaces the default warning drawable.
    if (appinfo.icon != 0) appIcon = appinfo.icon;
    
    packageName = context.getPackageName();
    
    try {
      versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {}
    
    
    Log.v("ghableDeviceID","1");
	device_id=Function.UniqueID(context);
    Log.v("device_id",device_id+"som");
    
  //Check For Update
    installListener(context);
    
  }

}
