/*
 * Base activity that records the most recently constructed, created or resumed screen in the
 * static CurrentActivity and offers two progress dialog helpers. BeginLoad runs a loader's OnStart
 * on a new thread behind a spinner and closes the spinner when that call ends. pleaseWait builds
 * and shows a dialog scaled from 0 to 100, which the caller updates and dismisses.
 */
package valdavio.hazratemohammad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

public class MyActivity extends Activity {
    public String contentTitle; //contentTitle as header
    public Boolean contentImage = true; //should show content Image as background?
    public Boolean contentTitleVisible = true; //should show contentTitle as header?
    MyActivity(){
        CurrentActivity =this;
    }

    public static MyActivity CurrentActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CurrentActivity = this;
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        CurrentActivity = this;
        super.onResume();
    }

    public void BeginLoad(final ILoader progress)
    {
        // Shown on CurrentActivity, which is the last created or resumed screen and not
        // necessarily this one.
        final ProgressDialog ShowProgress = ProgressDialog.show(CurrentActivity, "", PersianReshape.reshape(getResources().getString(R.string.pleasewait)),true);
        Thread loadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // OnStart runs off the UI thread; its exceptions are absorbed so the dismiss below
                // still runs.
                try {
                    progress.OnStart();
                } catch (Exception ex) {
                }
                ShowProgress.dismiss();
            }
        });
        loadThread.start();
    }

	public static ProgressDialog pleaseWait(Context context, String msg, int style, boolean cancelable) {
		ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage(PersianReshape.reshape(msg));
        
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(style);
        pDialog.setCancelable(cancelable);
        pDialog.setMax(100);
        pDialog.show();
        return pDialog;
	}
}
