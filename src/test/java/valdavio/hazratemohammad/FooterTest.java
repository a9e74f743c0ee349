/*
 * Tests the settings, about, exit and options-menu actions: the settings screen writes preferences
 * that a resumed screen applies, the about dialog shows six texts, the exit dialog either stays or
 * closes the app through MenuActivity, and the options menu opens settings.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FooterTest extends AppTest {

	@SuppressWarnings("deprecation")
	@Test
	public void settingsWriteTheFontSizeThatScreensApplyOnResume() {
		// The controller is kept, not just the activity, so the test can later pause and resume
		// this same screen.
		ActivityController<HazrateMohammad> screen = Robolectric.buildActivity(HazrateMohammad.class).setup();
		screen.get().findViewById(R.id.btn_setting).performClick();
		// Under Robolectric the click only records the intent; start builds the Setting screen
		// from that recorded intent.
		Setting setting = start(Setting.class, started());

		((ListPreference) setting.findPreference("fontsize")).setValue("24");
		((CheckBoxPreference) setting.findPreference("updatechecker")).setChecked(false);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(setting);
		assertEquals("24", prefs.getString("fontsize", null));
		assertFalse(prefs.getBoolean("updatechecker", true));

		// Resuming is when the screen is expected to apply the new size; getTextSize returns
		// pixels, which equal the 24 sp only at Robolectric's default density, where one sp is one
		// pixel.
		screen.pause().resume();
		TextView title = (TextView) screen.get().findViewById(R.id.txt_title);
		assertEquals(24f, title.getTextSize(), 0.01);
		ListView list = (ListView) screen.get().findViewById(R.id.mainlist);
		// A fresh row from the adapter the screen holds after resume must carry the new size too.
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_txt);
		assertEquals(24f, row.getTextSize(), 0.01);
	}

	@Test
	public void aboutShowsItsSixTexts() {
		SubMenu screen = start(SubMenu.class);
		screen.findViewById(R.id.btn_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		int[] views = { R.id.dialog_txt, R.id.dialog_txt1, R.id.dialog_txt2, R.id.dialog_txt3, R.id.dialog_txt4, R.id.dialog_txt5 };
		int[] texts = { R.string.txt_bonyadfateh, R.string.txt_customer, R.string.txt_hagholsite,
				R.string.txt_fatehsite, R.string.txt_producer, R.string.txt_sunwaysite };
		for (int i = 0; i < views.length; i++) {
			// The about texts are HTML, so the expected value is the rendered text; the empty
			// check keeps an empty string from passing trivially.
			String text = Html.fromHtml(screen.getString(texts[i])).toString();
			assertFalse(text.isEmpty());
			assertEquals(text, ((TextView) about.findViewById(views[i])).getText().toString());
		}
	}

	@Test
	public void exitAsksThenNoStaysAndYesClosesTheApp() {
		SubMenu screen = start(SubMenu.class);
		screen.findViewById(R.id.btn_exit).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals(PersianReshape.reshape(screen.getString(R.string.txt_exitnotefication)),
				((TextView) exit.findViewById(R.id.dialog_t)).getText().toString());
		exit.findViewById(R.id.dialog_btn_no).performClick();
		assertFalse(exit.isShowing());
		// No gives no navigation at all.
		assertNull(started());

		screen.findViewById(R.id.btn_exit).performClick();
		exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.dialog_btn_yes).performClick();
		assertFalse(exit.isShowing());
		Intent menu = started();
		// Yes must start MenuActivity with CLEAR_TOP and an EXIT flag, and MenuActivity built from
		// that intent must finish at once.
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(menu.getBooleanExtra("EXIT", false));
		assertTrue(start(MenuActivity.class, menu).isFinishing());
	}

	@Test
	public void optionsMenuOpensSettings() {
		Content.Menu = "Sub";
		Content screen = start(Content.class);
		shadowOf(screen).clickMenuItem(R.id.optionmenu_setting);
		assertEquals(Setting.class.getName(), started().getComponent().getClassName());
	}
}
