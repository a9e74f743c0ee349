/*
 * Tests the update check against a local server. checkOnConnectivityChange clears
 * UpdateChecker.result, opens the menu, broadcasts a connectivity change, waits for a result and
 * runs the main looper. One test expects a dialog titled with the reshaped download string whose
 * positive button starts a view intent for the newer package. Another raises the installed version
 * so the result is "no" and no dialog appears. A third turns off the updatechecker preference and
 * checks that no registered receiver listens for connectivity changes.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Needs stubs/server.py, as the README's test command runs it. */
public class UpdateTest extends AppTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the menu, sends a connectivity change and waits for the update server's answer. */
	static void checkOnConnectivityChange() throws Exception {
		// Clearing the static result first lets waitFor tell this run's answer apart from one left
		// by an earlier test.
		UpdateChecker.result = null;
		start(MenuActivity.class);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> UpdateChecker.result != null);
		// Runs the work posted to the main looper before the callers inspect dialogs or results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNewerReleaseIsOffered() throws Exception {
		checkOnConnectivityChange();
		// The answer is read before the HTTPS connection is shut down and the dialog is posted.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PersianReshape.reshape(app().getString(R.string.downloadreqtitle)),
				shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.app-content.example/hazratemohammad-1.1.apk", download.getDataString());
	}

	@Test
	public void theLatestVersionIsNotOffered() throws Exception {
		// Setting the installed versionName to 1.1 makes the check answer "no", as the assertions
		// below expect.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1";
		checkOnConnectivityChange();
		assertEquals("no", UpdateChecker.result);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noReceiverWhenTheCheckIsOff() {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("updatechecker", false).commit();
		start(MenuActivity.class);
		for (ShadowApplication.Wrapper receiver : shadowOf(app()).getRegisteredReceivers()) {
			assertEquals(false, receiver.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}
}
