/*
 * Exercises the text screens. clickRow clicks a list row and returns the started intent, and start
 * opens Content with that intent. shown and expected compare the displayed text with the
 * string-array entry after it is reshaped and run through Html.fromHtml. The tests check the
 * row-to-text mapping, a wake lock held only while Content is in the foreground, and the first
 * text's player controls.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowMediaPlayer;

public class TextsTest extends AppTest {

	/** Clicks row position of the screen's list and opens the screen that the click started. */
	static Intent clickRow(android.app.Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.mainlist);
		// The position is passed as both the clicked position and the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return started();
	}

	static String shown(Content content) {
		return ((TextView) content.findViewById(R.id.contenttext)).getText().toString();
	}

	static String expected(android.app.Activity screen, int array, int index) {
		String text = screen.getResources().getStringArray(array)[index];
		// Html.fromHtml turns the markup into styled text, and toString drops the styling, so only
		// the characters are compared.
		return Html.fromHtml(PersianReshape.reshape(text)).toString();
	}

	@Test
	public void biographyRowsOpenTheirTextsAndRowFourTheSireList() {
		HazrateMohammad screen = start(HazrateMohammad.class);
		Intent first = clickRow(screen, 0);
		assertEquals(0, first.getIntExtra("posParam", -1));
		assertEquals(HazrateMohammad.contenttitle[0], first.getStringExtra("title"));
		Content content = start(Content.class, first);
		assertEquals(expected(screen, R.array.contenttext, 0), shown(content));
		assertEquals(View.VISIBLE, content.findViewById(R.id.mediaplayer).getVisibility());

		// Row 4 leads to SubList instead of a text, so later rows map one index lower: row 6
		// carries posParam 5.
		assertEquals(SubList.class.getName(), clickRow(screen, 4).getComponent().getClassName());

		Intent last = clickRow(screen, 6);
		assertEquals(5, last.getIntExtra("posParam", -1));
		content = start(Content.class, last);
		assertEquals(expected(screen, R.array.contenttext, 5), shown(content));
		// Text 5 hides the media player, while text 0 showed it.
		assertEquals(View.GONE, content.findViewById(R.id.mediaplayer).getVisibility());
	}

	@Test
	public void sireRowsOpenTheirTexts() {
		SubList screen = start(SubList.class);
		Content content = start(Content.class, clickRow(screen, 2));
		assertEquals(expected(screen, R.array.sub_contenttext, 2), shown(content));
	}

	@Test
	public void theScreenIsKeptOnOnlyWhileATextShows() {
		HazrateMohammad screen = start(HazrateMohammad.class);
		ActivityController<Content> content = Robolectric.buildActivity(Content.class, clickRow(screen, 1)).setup();
		// getLatestWakeLock returns the most recently created wake lock, which here is the one
		// made while Content was set up.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		content.pause().stop();
		assertFalse(lock.isHeld());
		// Restarting and resuming must acquire the lock again, so it follows the screen coming
		// back to the foreground.
		content.restart().resume();
		assertTrue(lock.isHeld());
		content.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void theFirstTextPlaysPausesAndRewinds() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every source reports a length of 3000 ms with no preparation delay, and the create
		// listener records each player so the test can reach the one Content makes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		HazrateMohammad screen = start(HazrateMohammad.class);
		Content content = start(Content.class, clickRow(screen, 0));
		// Takes the most recently created player, which is the one made for the Content just
		// started.
		MediaPlayer player = players.get(players.size() - 1);
		ImageView button = (ImageView) content.findViewById(R.id.ButtonPlayStop);
		SeekBar bar = (SeekBar) content.findViewById(R.id.SeekBar01);

		button.performClick();
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.btn_pause_player, shadowOf(button.getDrawable()).getCreatedFromResId());
		// Half a second of simulated time lets the progress updates posted to the main looper move
		// the bar above zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(bar.getProgress() > 0);

		button.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.btn_play_player, shadowOf(button.getDrawable()).getCreatedFromResId());

		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Simulates playback reaching the end. After the looper runs, the button shows play again
		// and both the bar and the player position read 0.
		shadowOf(player).invokeCompletionListener();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.btn_play_player, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals(0, bar.getProgress());
		assertEquals(0, player.getCurrentPosition());
	}
}
