/*
 * Shows the main menu as a grid of six image tiles and opens one screen per tile, each with
 * FLAG_ACTIVITY_CLEAR_TOP so an existing instance of that screen is brought back instead of
 * stacked again. onCreate sets up the header, footer and grid, and starts an UpdateChecker when
 * the "updatechecker" preference allows it. onStop unregisters that checker's receiver.
 */
package valdavio.hazratemohammad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import valdavio.hazratemohammad.adapter.MenuGridAdapter;

public class MenuActivity extends MyActivity {

	private Intent intent;
	private MenuGridAdapter mMenuGridAdapter;
	private UpdateChecker updateChecker = null;
	/**
	 * Tile order fixes the screen each position opens: position 0 shows menu_items_2 and opens
	 * SubMenu, position 1 shows menu_items_1 and opens HazrateMohammad, and so on through the
	 * switch below.
	 */
	private Integer[] mThumbIds = {
			R.drawable.menu_items_2, R.drawable.menu_items_1,
			R.drawable.menu_items_4, R.drawable.menu_items_3,
			R.drawable.menu_items_6, R.drawable.menu_items_5
	};

	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.grid_menu);

		UpdateChecking(this);

		new Header(this, false, false);
		new Footer(this);

		// An intent carrying EXIT=true closes this screen; finish takes effect after onCreate
		// returns.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
		}


		GridView gridview = (GridView) findViewById(R.id.mGrid);
		mMenuGridAdapter = new MenuGridAdapter(this, mThumbIds);
		gridview.setAdapter(mMenuGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						intent = new Intent(MenuActivity.this, SubMenu.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						break;
					case 1:
						intent = new Intent(MenuActivity.this, HazrateMohammad.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						break;
					case 2:
						intent = new Intent(MenuActivity.this, MusicPlayer.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						break;
					case 3:
						intent = new Intent(MenuActivity.this, ImageGallery.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						break;
					case 4:
						intent = new Intent(MenuActivity.this, ProductList.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						break;
					case 5:
						intent = new Intent(MenuActivity.this, Setting.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						break;
				}
			}
		});
	}
	public void UpdateChecking(Context context) {
		// Defaults to true when the preference was never saved; the null check keeps a repeated
		// call from building a second checker.
		boolean isUpdatable = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("updatechecker", true);
		if (isUpdatable && updateChecker == null) {
			updateChecker = new UpdateChecker(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// updateChecker stays null when update checking is off; the empty catch absorbs the exception
		// that call then throws.
		try {
			updateChecker.unRegisterReceiver();
		} catch (Exception ei){}
	}
}
