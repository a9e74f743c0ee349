/*
 * Shows the reshaped submenutext titles as a list. For rows 0 to 2 it starts SMS with that row
 * index as the "itemType" extra. The titles are reshaped once in onCreate into a static array.
 * InitText rebuilds the adapter with the current font size on create and on each resume, and the
 * options menu opens Setting.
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

import valdavio.hazratemohammad.adapter.MainListAdapter;

	public class SubMenu extends MyActivity 
	{
		Integer FontSize =16;
		Integer ClickedItemPosition=0;
	    protected Header hd;
		private ListView lvmain;
		private MainListAdapter mainlistadapter;
	    public static String[] contenttext;
	    public static String[] contenttitle;
	    private UpdateChecker updateChecker = null;
	    
	    public void onCreate(Bundle savedInstanceState)
	    {
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
			setContentView(R.layout.submenu);
			
			Function.makeSunDir(this);	
			
			contenttitle = getResources().getStringArray(R.array.submenutext);
			
			for(int i=0;i<contenttitle.length;i++){
				contenttitle[i] = PersianReshape.reshape_valdavio(contenttitle[i]);
			}
			
			hd=new Header(this,"پیام های مناسبتی");
			new Footer(this);	
			
			InitText();
			
			lvmain.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
				{
					Intent intent = new Intent(SubMenu.this,SMS.class);
					
					// Row index and itemType stay equal: row 0 sends 0, row 1 sends 1, row 2 sends
					// 2; any later row falls to default and starts nothing.
					switch(position)
					{
					
						case 0:
							intent.putExtra("itemType", 0);
							startActivity(intent);
							break;
						case 1:
							intent.putExtra("itemType", 1);
							new MyActivity().contentTitle=contenttitle[position];
							startActivity(intent);
							break;
							
						case 2:
							intent.putExtra("itemType", 2);
							startActivity(intent);
							break;
						
							
						default:
							break;
						
						
					}
				}
	        });	  
			
	    }
	    
	    private void InitText()
	    {
	    	// The font size is read again each time, so returning from Setting through onResume
	    	// rebuilds the list at the new size.
	    	FontSize=Function.GetFontSize(this);
			mainlistadapter = new MainListAdapter(this, contenttitle,FontSize);
			// lvmain is assigned here, so InitText must run before the click listener is attached
			// in onCreate.
			lvmain=(ListView)findViewById(R.id.mainlist);
			lvmain.setAdapter(mainlistadapter); 
	     }
	    
	    @Override
	    protected void onResume() {
		    super.onResume();
		    hd.RefreshSize();
		    InitText();
		}
	    
	    @Override
		protected void onStop() {
			super.onStop(); 
			// Any exception from unregistering is caught, so stopping the activity carries on
			// regardless.
			try{
				updateChecker.unRegisterReceiver();
			}
			catch(Exception e){}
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
	            // Reshapes the settings item title each time before the menu appears.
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
				       // Setting opens as a new activity; on return, onResume re-applies the size
				       // through hd.RefreshSize and InitText.
				       Intent settingIntent = new Intent(SubMenu.this,Setting.class);
				       startActivity(settingIntent);
				       return true;
				       
		        default:
		            return super.onOptionsItemSelected(item);
	        
	        }
	    }
		
	}
