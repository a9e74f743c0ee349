/*
 * Shows one of three lists of Persian SMS texts, chosen by the "itemType" intent extra, and opens
 * Content with the tapped text. onCreate maps the extra to an adapter item type and a title. It
 * loads the matching string array twice, as a reshaped copy and a raw copy, into static fields,
 * then builds Header and Footer and calls InitText to create the list adapter. onResume repeats
 * InitText so the adapter picks up the current font size. The click listener is attached after
 * InitText because only then is lvmain assigned.
 */
package valdavio.hazratemohammad;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import valdavio.hazratemohammad.adapter.SMSListAdapter;

public class SMS extends MyActivity 
{
	Integer FontSize =16;
	Integer ClickedItemPosition=0;
    protected Header hd;
	private ListView lvmain;
	private SMSListAdapter mainlistadapter;
	/**
	 * Static, so each onCreate overwrites it for every SMS instance; holds the reshaped display
	 * strings.
	 */
	public static String[] contenttext;
	/**
	 * Same entries as contenttext but left unreshaped; the adapter receives both copies.
	 */
	public static String[] contenttextUnreshape;
	public SMSListAdapter.itemType objItemType;
	public String menuTitle;
	
    public void onCreate(Bundle savedInstanceState)
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // The extra defaults to 0, so a caller that sends no extra gets the smsVeladat branch.
        int itm = this.getIntent().getIntExtra("itemType", 0);
        if(itm == 0)
        {
        	this.objItemType=SMSListAdapter.itemType.smsVeladat;
        	menuTitle = "پیامک ولادت";
        }
        else if(itm == 1)
        {
        	this.objItemType=SMSListAdapter.itemType.smsRehlat;
        	menuTitle = "پیامک رحلت";
        }
        else if(itm == 2)
        {
        	this.objItemType=SMSListAdapter.itemType.smsHadis;
        	menuTitle = "پیامک حدیث";
        }
        
		//select content array depending on type of adapter
		if(objItemType==SMSListAdapter.itemType.smsVeladat)
		{
			setContentView(R.layout.sms_veladat);
			// The array is fetched twice so that the in-place loop below rewrites only
			// contenttext, leaving contenttextUnreshape with the raw strings.
			contenttext = getResources().getStringArray(R.array.smsmiladtext);
			contenttextUnreshape = getResources().getStringArray(R.array.smsmiladtext);
			for(int i=0;i<contenttext.length;i++){
				contenttext[i] = PersianReshape.reshape(contenttext[i]);
			}
		}
		else if (objItemType==SMSListAdapter.itemType.smsRehlat)
		{
			setContentView(R.layout.sms_rehlat);
			contenttext = getResources().getStringArray(R.array.smsrehlattext);
			contenttextUnreshape = getResources().getStringArray(R.array.smsrehlattext);
			for(int i=0;i<contenttext.length;i++){
				contenttext[i] = PersianReshape.reshape(contenttext[i]);
			}
		}
		else if(objItemType==SMSListAdapter.itemType.smsHadis)
		{
			setContentView(R.layout.sms_hadis);
			contenttext = getResources().getStringArray(R.array.smshadistext);
			contenttextUnreshape = getResources().getStringArray(R.array.smshadistext);
			for(int i=0;i<contenttext.length;i++){
				contenttext[i] = PersianReshape.reshape(contenttext[i]);
			}
		}
		
		Function.makeSunDir(this);		
		hd=new Header(this,menuTitle);
		new Footer(this);	
		
		// Must run before the listener is attached, since InitText is what assigns lvmain.
		InitText();
		
		lvmain.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				SMS.this.ClickedItemPosition=position;

				try
				{
					// Content.Menu is a static field rather than an extra, so it is set here
					// before the Content activity starts.
					Content.Menu = "SubMenuGanjine";
					
											
					Intent i = new Intent(SMS.this,Content.class);
					// Sends the reshaped text of the tapped row plus its index; any exception
					// while starting Content is swallowed, leaving the list as is.
					i.putExtra("smstext",contenttext[position]);
					i.putExtra("posParam", position);
					startActivity(i);
				}
				catch(Exception e){}
			}
        });	  
		
    }
   
    private void InitText()
    {
		// Re-reads the font size on every call and builds a fresh adapter, so a size changed in
		// Setting shows after returning through onResume.
		FontSize=Function.GetFontSize(this);
		mainlistadapter = new SMSListAdapter(this, contenttext,FontSize,contenttextUnreshape);
		// Tells the adapter which of the three lists it renders.
		mainlistadapter.objItemType = this.objItemType;
		lvmain=(ListView)findViewById(R.id.mainlist);
		lvmain.setAdapter(mainlistadapter); 
     }
    
    @Override
    protected void onResume() {
	    super.onResume();
	    // hd is only set in onCreate, which always runs before onResume.
	    hd.RefreshSize();
	    InitText();
	}
    
    @Override
	protected void onStop() {
		super.onStop(); 
	}
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu, menu);
        return true;
    }
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) 
	{
        MenuItem item  = menu.findItem(R.id.optionmenu_setting);
        if (item != null)
        {
            // Reshapes the title each time the menu is about to show, replacing the plain resource
            // text from the inflated menu.
            item.setTitle(PersianReshape.reshape(getResources().getString(R.string.optionmenusetting)));
        }
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
        // Handle item selection
        switch (item.getItemId()) 
        {
	        case R.id.optionmenu_setting:
			       Intent settingIntent = new Intent(SMS.this,Setting.class);
			       startActivity(settingIntent);
			       return true;
			       
	        default:
	            return super.onOptionsItemSelected(item);
        
        }
    }
	
}
