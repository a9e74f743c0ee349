package valdavio.hazratemohammad.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents that send a text by SMS or share it with another app.
 */
public class ShareContent {

	public Intent SendSMS(String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		return intent;
	}

	public Intent ShareToApps(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}
}
