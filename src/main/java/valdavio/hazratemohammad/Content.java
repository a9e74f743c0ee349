package valdavio.hazratemohammad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows one entry of a text array, picked by the "posParam" extra. The static Menu picks the
 * array, and an audio player appears only for the first "Main" entry.
 */
public class Content extends Activity {
	/**
	 * Set by the caller before it starts this activity. "Main" reads contenttext, "Sub" reads
	 * sub_contenttext and "SubMenuGanjine" shows the message handed on as the "smstext" extra.
	 */
	public static String Menu = null;
	protected Header hd;
	private Handler mHandler = new Handler();
	private MediaPlayer mediaPlayer;
	private ImageView buttonPlayStop;
	private SeekBar seekBar;
	private String[] contenttext;
	Integer FontSize = 16;
	Integer pos = 0;
	protected PowerManager.WakeLock mWakeLock;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause, so it is held only while the text shows.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

		// GET INFORMATION FROM PREVIOUS SCREEN AND INITIALIZE
		Intent i = getIntent();
		// Defaults to 0, which under "Main" is the entry that gets the player.
		pos = i.getIntExtra("posParam", 0);
		String title = i.getStringExtra("title");
		// TOP HEADER OF LAYOUT
		hd = new Header(this, title);
		new Footer(this);
		InitText();
	}

	// SET CONTENT TEXT AND TITLE ACCORDING TO CHILDLIST CLICKED POSITION
	private void InitText() {
		FontSize = Function.GetFontSize(this);
		// Only this entry has audio; every other entry hides the player row instead.
		if (pos == 0 && Menu == "Main") {
			mpInit(R.raw.ziarat);
		} else {
			removeMediaPlayer();
		}
		setContentText();
	}

	// METHOD WHICH UPDATES THE SEEKBAR PROGRESS
	public void updateProgressBar() {
		// The seek bar's max is the duration in milliseconds, so progress is in milliseconds too.
		seekBar.setProgress(mediaPlayer.getCurrentPosition());
		// The loop stops itself once playback pauses or ends; btnClicked restarts it.
		if (mediaPlayer.isPlaying()) {

			// Call this thread again after 100 milliseconds
			mHandler.postDelayed(mUpdateTimeTask, 100);
		}
	}

	/** Background Runnable thread */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// Updating SeekBar every 100 milliseconds
			updateProgressBar();
		}
	};

	// METHOD WHICH WILL HANDLE DYNAMIC SEEKBAR CHANGING
	private void seekChanged(View v) {
		SeekBar sb = (SeekBar) v;
		// Runs on every touch event, including the first down, so playback jumps to wherever the
		// bar currently sits.
		mediaPlayer.seekTo(sb.getProgress());
	}

	// REMOVE THREAD AND MEDIAPLAYER
	private void killMediaPlayer() {
		// Pending callbacks go first so the runnable never reads a released player.
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	// RELEASE mediaPlayer IF exists
	@Override
	public void onDestroy() {
		// Runs in the order super, player. Any exception ends the method silently.
		try {
			super.onDestroy();
			killMediaPlayer();
		} catch (Exception ex) {
		}
	}

	// INITIALIZATION MEDIAPLAYER
	private void mpInit(int resid) {

		try {
			// Portrait is forced only when the player is shown.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// create returns null when it fails. The next calls then throw into the empty catch,
			// and the controls stay unwired.
			mediaPlayer = MediaPlayer.create(this, resid);
			buttonPlayStop = (ImageView) findViewById(R.id.ButtonPlayStop);
			buttonPlayStop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					btnClicked();
				}
			});

			seekBar = (SeekBar) findViewById(R.id.SeekBar01);
			seekBar.setMax(mediaPlayer.getDuration());
			// A fresh bar has progress 0, so this starts playback at the beginning.
			mediaPlayer.seekTo(seekBar.getProgress());
			buttonPlayStop.setImageResource(R.drawable.btn_play_player);
			seekBar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Add handle for touch of seekBar
					seekChanged(v);
					// Returning false lets the SeekBar still handle the touch and move its thumb.
					return false;
				}
			});
			// Rewinds and shows the play icon. The progress loop stops on its own because
			// isPlaying is now false.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					buttonPlayStop.setImageResource(R.drawable.btn_play_player);
					seekBar.setProgress(0);
					mediaPlayer.seekTo(0);
				}
			});
		} catch (Exception ex) {

		}
	}

	// MEDIA PLAYER EVENTS
	private void btnClicked() {
		try {
			if (mediaPlayer.isPlaying()) {

				// Stopping
				if (mediaPlayer != null) {
					mediaPlayer.pause();

					buttonPlayStop
							.setImageResource(R.drawable.btn_play_player);

				}
			} else {

				// Playing
				if (mediaPlayer != null) {
					mediaPlayer.start();
					// Must follow start(), since the loop reposts only while the player is
					// playing.
					updateProgressBar();
					buttonPlayStop
							.setImageResource(R.drawable.btn_pause_player);
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception ex) {
		}
	}

	private void removeMediaPlayer() {

		try {
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mediaplayer);
			linearLayout.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
	}

	private void setContentText() {

		try {

			if (Menu == "Main")
				// CONTENT TEXT ARRAY FROM RESOURCE
				contenttext = getResources().getStringArray(R.array.contenttext);
			else if (Menu == "Sub")
				// CONTENT TEXT ARRAY FROM RESOURCE
				contenttext = getResources().getStringArray(
						R.array.sub_contenttext);

			// SET CONTENTTEXT BASED of POSITION
			String contentText = PersianReshape
					.reshape_valdavio(Menu == "SubMenuGanjine" ? getIntent().getStringExtra("smstext") : contenttext[pos]);

			// SET CONTENT TEXT TO TEXTVIEW
			TextView txtContent = (TextView) findViewById(R.id.contenttext);
			// Entries may carry HTML markup; they are reshaped before parsing.
			txtContent.setText(Html.fromHtml(contentText));

			// SET SCROLLING AND FONT SIZE
			txtContent.setMovementMethod(new ScrollingMovementMethod());
			// This overload takes scaled pixels.
			txtContent.setTextSize(FontSize);
		} catch (Exception ex) {
		}

	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			mWakeLock.acquire();
			// Also runs right after onCreate, so the player built there is released and rebuilt.
			// Re-reading settings picks up a font size changed in Setting.
			killMediaPlayer();
			InitText();
		} catch (Exception ex) {
		}
		// Outside the try, so the title is resized even if re-initialising fails.
		hd.RefreshSize();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// And then you can set the text in reshaped format
		MenuItem item = menu.findItem(R.id.optionmenu_setting);
		if (item != null) {
			// Reshaped each time the menu is about to show.
			item.setTitle(PersianReshape.reshape(getResources().getString(
					R.string.optionmenusetting)));
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.optionmenu_setting:
			Intent settingIntent = new Intent(Content.this, Setting.class);
			startActivity(settingIntent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
