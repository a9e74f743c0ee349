/*
 * Shows the main menu as a list of reshaped titles and opens the entry the user picks. Titles and
 * texts are loaded into public static arrays, then the header, footer and list are built. Tapping
 * row 4 starts SubList, and any other row starts Content in Main mode. The adapter is rebuilt on
 * every resume, so a changed font size takes effect.
 */
package valdavio.hazratemohammad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import valdavio.hazratemohammad.adapter.MainListAdapter;

public class HazrateMohammad extends MyActivity {
	public static String[] contenttitle;
	public static String[] contenttext;
	Integer FontSize = 16;
	Integer ClickedItemPosition = 0;
	private MainListAdapter mainlistadapter;
	protected Header hd;
	private ListView lvmain;

	/** Called when the application launched first .. Initialize Activity. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		Function.makeSunDir(this);
		// Get Main Menu Title from xml resource
		contenttitle = getResources().getStringArray(R.array.menutext);

		// Get Main Menu Content from xml resource
		contenttext = getResources().getStringArray(R.array.contenttext);

		for (int i = 0; i < contenttitle.length; i++) {
			contenttitle[i] = PersianReshape
					.reshape_valdavio(contenttitle[i]);
		}

		hd = new Header(this, "زندگی نامه");
		new Footer(this);
		// InitText must run before the listener is set, because it is what assigns lvmain.
		InitText();

		// Add Event to Clicked List Item to Navigate to Content
		lvmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				try {
					if (position == 4) {
						Intent i = new Intent(HazrateMohammad.this,
								SubList.class);
						startActivity(i);
					} else {
						Content.Menu = "Main";
						Intent i = new Intent(HazrateMohammad.this,
								Content.class);
						i.putExtra("title", contenttitle[position]);
						// Row 4 has no text of its own, so the rows after it shift down by one:
						// row 6 reads text index 5, while row 0 reads index 0.
						i.putExtra("posParam", (position > 4 ? position - 1
								: position));
						startActivity(i);
					}
				} catch (Exception ex) {
				}
			}
		});


	}

	// COLLECT ALL OBJECTS AND SET TEXT DATA TO ITS
	private void InitText() {

		FontSize = Function.GetFontSize(this);

		mainlistadapter = new MainListAdapter(this, contenttitle, FontSize);
		lvmain = (ListView) findViewById(R.id.mainlist);
		lvmain.setAdapter(mainlistadapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		hd.RefreshSize();
		InitText();
	}
}
