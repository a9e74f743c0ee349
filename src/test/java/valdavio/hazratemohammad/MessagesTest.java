/*
 * Tests the SMS screen for its three message types: listing, numbering, sending by SMS or a share
 * chooser, and opening a message in Content.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MessagesTest extends AppTest {

	static SMS open(int itemType) {
		SubMenu menu = start(SubMenu.class);
		// The SubMenu row at the same index as the type must open the screen with that type in its
		// itemType extra.
		Intent intent = TextsTest.clickRow(menu, itemType);
		assertEquals(itemType, intent.getIntExtra("itemType", -1));
		return start(SMS.class, intent);
	}

	@Test
	public void eachTypeListsItsMessagesNumberedFromOne() {
		int[] arrays = { R.array.smsmiladtext, R.array.smsrehlattext, R.array.smshadistext };
		// Indexed by type; types 0 and 1 share the same title string.
		int[] titles = { R.string.payamak, R.string.payamak, R.string.hadis };
		for (int type = 0; type < 3; type++) {
			SMS sms = open(type);
			String[] messages = sms.getResources().getStringArray(arrays[type]);
			ListView list = (ListView) sms.findViewById(R.id.mainlist);
			assertEquals(messages.length, list.getAdapter().getCount());
			View row = list.getAdapter().getView(1, null, list);
			// The row at position 1 is titled with the title plus 2, so numbering starts at one;
			// title and number are shaped together.
			assertEquals(PersianReshape.reshape(sms.getString(titles[type]) + 2),
					((TextView) row.findViewById(R.id.smstitle)).getText().toString());
			assertEquals(Html.fromHtml(PersianReshape.reshape(messages[1])).toString(),
					((TextView) row.findViewById(R.id.smstext)).getText().toString());
		}
	}

	@Test
	public void aMessageIsSentBySmsOrSharedAsPlainText() {
		SMS sms = open(1);
		// The sent text is the message with its HTML rendered and not shaped, unlike the shaped
		// text the row shows.
		String plain = Html.fromHtml(sms.getResources().getStringArray(R.array.smsrehlattext)[1]).toString();
		ListView list = (ListView) sms.findViewById(R.id.mainlist);
		View row = list.getAdapter().getView(1, null, list);

		row.findViewById(R.id.btnShare).performClick();
		Intent send = started();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		assertEquals("smsto:", send.getDataString());
		assertEquals(plain, send.getStringExtra("sms_body"));

		row.findViewById(R.id.btnShareApp).performClick();
		// Sharing goes through a chooser that wraps the plain-text send intent.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(plain, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aTappedMessageOpensInContent() {
		SMS sms = open(0);
		Content content = start(Content.class, TextsTest.clickRow(sms, 2));
		// Nothing beyond the Content screen was started by the tap.
		assertNull(started());
		assertEquals(TextsTest.expected(sms, R.array.smsmiladtext, 2), TextsTest.shown(content));
	}
}
