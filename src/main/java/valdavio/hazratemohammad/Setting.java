package valdavio.hazratemohammad;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the font size ("fontsize") that Function.GetFontSize reads and the update check
 * ("updatechecker") that MenuActivity reads.
 */
public class Setting extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
