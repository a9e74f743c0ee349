/*
 * Lists the reshaped titles of the sub_menutext array and opens Content for the tapped title;
 * InitText builds the adapter with the current font size on create and again on every resume.
 */
package valdavio.hazratemohammad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import valdavio.hazratemohammad.adapter.MainListAdapter;

	public class SubList extends MyActivity 
	{
		Integer FontSize =16;
		Integer ClickedItemPosition=0;
	    protected Header hd;
		private ListView lvmain;
		private MainListAdapter mainlistadapter;
	    public static String[] contenttext;
	    public static String[] contenttitle;
	    
	    public void onCreate(Bundle savedInstanceState)
	    {
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			
			Function.makeSunDir(this);	
			
			contenttitle = getResources().getStringArray(R.array.sub_menutext);
			// Loaded into a static field alongside the titles; the click handler sends only the
			// title and position.
			contenttext = getResources().getStringArray(R.array.sub_contenttext);
			
			for(int i=0;i<contenttitle.length;i++){
				// Titles are reshaped in place with reshape_valdavio before any adapter sees them,
				// and because contenttitle is static each new SubList overwrites it.
				contenttitle[i] = PersianReshape.reshape_valdavio(contenttitle[i]);
			}
			
			hd=new Header(this,"سیره نبوی");
			new Footer(this);	
			
			InitText();
			
			lvmain.setOnItemClickListener(new OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
				{
					try
					{
							// Content.Menu is static state, so it is set to "Sub" right before
							// starting Content; failures while starting are swallowed.
							Content.Menu = "Sub";
				        	Intent i = new Intent(SubList.this,Content.class);
							i.putExtra("title",contenttitle[position]);
							i.putExtra("posParam", position);
							startActivity(i);
						
					}
					catch(Exception e){}
				}
	        });	  
			
	    }
	    
	    private void InitText()
	    {
	    	FontSize=Function.GetFontSize(this);
			mainlistadapter = new MainListAdapter(this, contenttitle,FontSize);
			lvmain=(ListView)findViewById(R.id.mainlist);
			lvmain.setAdapter(mainlistadapter); 
	     }
	    
	    @Override
	    protected void onResume() {
		    super.onResume();
		    hd.RefreshSize();
		    InitText();
		}
	    
	}
