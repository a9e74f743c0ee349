/*
 * Tests the music player screen against three served tracks: a row offers download or play by
 * whether its file exists, a download shows progress then plays, the player pauses, seeks and
 * ends, a row recycled mid-download keeps its download, an offline tap asks first, and a name
 * holding ".." downloads nothing.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import valdavio.hazratemohammad.adapter.MusicListAdapter;

/** Needs stubs/server.py, as the README's test command runs it. */
public class MusicTest extends AppTest {

	static File musicDir() {
		// The same folder that Download writes music into and checks for existence.
		return new File(Environment.getExternalStorageDirectory(), "ValdaVio/HazrateMohammad/music");
	}

	static ListView open() throws Exception {
		final ListView list = (ListView) start(MusicPlayer.class).findViewById(R.id.mainlist);
		waitFor(() -> list.getAdapter().getCount() == 3);
		return list;
	}

	/** Makes every track playable, 3 s long, and gathers the players that the app creates. */
	static List<MediaPlayer> playable() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every source reports a 3000 ms duration and a preparation delay of 0, so playback can
		// start as soon as the app asks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Each MediaPlayer the app creates is collected, so players.get(0) is the first one it
		// made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	@Test
	public void rowsOfferDownloadOrPlay() throws Exception {
		musicDir().mkdirs();
		// An empty sound2.wav is enough for row 1 to count as downloaded; an empty file counts.
		new FileOutputStream(new File(musicDir(), "sound2.wav")).close();
		ListView list = open();
		View missing = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, missing.findViewById(R.id.btnPlayNot).getVisibility());
		assertEquals(View.GONE, missing.findViewById(R.id.btnPlay).getVisibility());
		View there = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, there.findViewById(R.id.btnPlayNot).getVisibility());
		assertEquals(View.VISIBLE, there.findViewById(R.id.btnPlay).getVisibility());
	}

	@Test
	public void aDownloadShowsProgressThenPlaysPausesSeeksAndEnds() throws Exception {
		List<MediaPlayer> players = playable();
		ListView list = open();
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btnPlayNot).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must already be showing right after the click, before the download
		// ends.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());

		final TextView selected = (TextView) list.getRootView().findViewById(R.id.selectedfile);
		// The selected-file label shows the track's name once it plays, which is the sign the
		// download finished.
		waitFor(() -> "sound1.wav".equals(selected.getText().toString()));
		assertFalse(progress.isShowing());
		assertTrue(new File(musicDir(), "sound1.wav").length() > 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnPlay).getVisibility());
		MediaPlayer player = players.get(0);
		ImageButton play = (ImageButton) list.getRootView().findViewById(R.id.play);
		assertTrue(player.isPlaying());
		assertEquals(R.drawable.btn_pause_player, shadowOf(play.getDrawable()).getCreatedFromResId());

		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.btn_play_player, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(player.isPlaying());

		SeekBar bar = (SeekBar) list.getRootView().findViewById(R.id.seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// A drag is replayed as start, a user change to 2000 and stop; idling the main looper lets
		// any posted work run, leaving the player at 2000 ms of its 3000.
		drag.onStartTrackingTouch(bar);
		drag.onProgressChanged(bar, 2000, true);
		drag.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2000, player.getCurrentPosition());

		shadowOf(player).invokeCompletionListener();
		// On completion the bar returns to 0 and the icon to play; a later click plays the same
		// track again, still named as selected.
		assertEquals(0, bar.getProgress());
		assertEquals(R.drawable.btn_play_player, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertTrue(player.isPlaying());
		assertEquals("sound1.wav", selected.getText().toString());
	}

	@Test
	public void aRowRecycledDuringItsDownloadPlaysTheDownloadAndShowsItsNewItem() throws Exception {
		List<MediaPlayer> players = playable();
		ListView list = open();
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btnPlayNot).performClick();
		// The row is rebound to item 2 while item 1 still downloads; the download must still play
		// sound1, and the row must show item 2's missing-file buttons, not item 1's.
		list.getAdapter().getView(2, row, list);

		final TextView selected = (TextView) list.getRootView().findViewById(R.id.selectedfile);
		waitFor(() -> "sound1.wav".equals(selected.getText().toString()));
		assertTrue(players.get(0).isPlaying());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnPlayNot).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btnPlay).getVisibility());
	}

	@Test
	public void offlineTheNetworkDialogsYesDownloadsWithProgressThenPlays() throws Exception {
		List<MediaPlayer> players = playable();
		ListView list = open();
		// Going offline after the list loaded makes the download tap ask first.
		GalleryTest.offline();
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnPlayNot).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PersianReshape.reshape(list.getContext().getString(R.string.wannanetwork)),
				shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final TextView selected = (TextView) list.getRootView().findViewById(R.id.selectedfile);
		waitFor(() -> "sound1.wav".equals(selected.getText().toString()));
		// Any shown dialog counts, since the horizontal progress dialog may already be gone when
		// the wait ends.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog
				&& shadowOf((ProgressDialog) dialog).getProgressStyle() == ProgressDialog.STYLE_HORIZONTAL));
		assertTrue(new File(musicDir(), "sound1.wav").length() > 0);
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void aNameThatClimbsOutDownloadsNothing() throws Exception {
		ListView list = open();
		MusicListAdapter.ViewHolder holder = (MusicListAdapter.ViewHolder) list.getAdapter().getView(0, null, list).getTag();
		MusicItem climbing = new MusicItem();
		climbing.name = "x";
		climbing.realName = "../escape.wav";
		climbing.link = "http://www.app-content.example/sounds/sound1.wav";
		// The row's holder gets an item whose real name climbs out of the music folder.
		holder.SetModel(climbing);
		int dialogs = ShadowDialog.getShownDialogs().size();
		holder.btnPlayNot.performClick();
		Thread.sleep(500);
		// The dialog count is unchanged after half a second, so no download dialog was shown, and
		// no file appears above the music folder.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertFalse(new File(musicDir().getParentFile(), "escape.wav").exists());
	}
}
