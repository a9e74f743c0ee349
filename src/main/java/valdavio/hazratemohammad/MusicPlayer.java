/*
 * Plays audio files from the ValdaVio/HazrateMohammad/music folder on external storage with one
 * MediaPlayer, a play/pause button and a seek bar. startPlay loads and starts a named file, and
 * stopPlay stops and resets the player. updatePosition reposts itself every 500 ms to copy the
 * player's position onto the seek bar until a pause, stop or destroy removes it. The button, seek
 * bar and player listeners share the isStarted and isMovingSeekBar flags, which tell a paused
 * track from a stopped one and a user drag from a timed update.
 */
package valdavio.hazratemohammad;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import valdavio.hazratemohammad.adapter.MusicListAdapter;

public class MusicPlayer extends MyActivity {
    private ListView objListView;
    private TextView selectedFile = null;
    private SeekBar seekbar = null; // Seek bar;
    private MediaPlayer player = null; // Media Player
    private ImageButton playButton = null;
    /**
     * True while a track is loaded and playing or paused; stopPlay clears it so the play button
     * reloads currentFile instead of resuming.
     */
    private boolean isStarted = true;
    /**
     * The file that startPlay last loaded; after a stop the play button reloads it.
     */
    private String currentFile = "1.amr";
    private FileInputStream fis;
    protected Header hd;

    // SeekBar Update Frequency.
    private static final int UPDATE_FREQUENCY = 500;
    private static final int STEP_VALUE = 4000;

    /**
     * Set only while the user drags the seek bar, so progress changes made by updatePosition are
     * not sent back to the player as seeks.
     */
    private boolean isMovingSeekBar = false;
    private final Handler handler = new Handler();

    private final Runnable updatePositionRunnable = new Runnable() {
        public void run() {
            updatePosition();
        }
    };

    private View.OnClickListener onButtonClick = new View.OnClickListener(){

        public void onClick(View v) {
            // Any exception, such as a tap before any track was loaded while player is still null,
            // is absorbed by the catch below.
            try {
                switch (v.getId()) {

                    case R.id.play:

                        // Pausing also drops the pending position update so the seek bar stops
                        // moving with the track.
                        if (player.isPlaying()) {
                            handler.removeCallbacks(updatePositionRunnable);
                            player.pause();

                            playButton.setImageResource(R.drawable.btn_play_player);
                        } else {
                            if (isStarted) {
                                player.start();
                                playButton.setImageResource(R.drawable.btn_pause_player);
                                updatePosition();
                            } else {
                                startPlay(currentFile);
                            }
                        }
                        break;
                }
            } catch (Exception e) { }
        }
    };


    private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            try {
                stopPlay();
            } catch (Exception e) { }
        }
    };

    private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {

        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false makes MediaPlayer call the completion listener, so an error ends in
            // stopPlay just like a finished track.
            return false;
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            isMovingSeekBar = false;
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
            isMovingSeekBar = true;
        }

        public void onProgressChanged(SeekBar seekBar,
                                      int progress, boolean fromUser)
        {
            try {
                if (isMovingSeekBar) {
                    // The bar's max is the track duration in milliseconds, so progress is a
                    // position in milliseconds passed straight to seekTo.
                    player.seekTo(progress);
                    Log.i("OnSeekBarChangeListener","onProgressChanged");
                }
            } catch (Exception e) { }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.music_player);

            hd = new Header(this, "گنجینه صوتی");
            new Footer(this);

            selectedFile = (TextView)findViewById(R.id.selectedfile);

            playButton = (ImageButton)findViewById(R.id.play);
            seekbar = (SeekBar)findViewById(R.id.seekbar);

            ListView mainlist = (ListView)findViewById(R.id.mainlist);

            playButton.setOnClickListener(onButtonClick);
            seekbar.setOnSeekBarChangeListener(seekBarChanged);

            MusicListAdapter adapter = new MusicListAdapter(this);

            mainlist.setAdapter(adapter);

        } catch (Exception e) { }
    }

    public void startPlay(String file) {
        try {
            Log.i("Selected: ", file);
            // Tracks are looked up by file name in this fixed folder; currentFile and the label
            // take the name even if loading then fails.
            File objDir = new File(Environment.getExternalStorageDirectory(),"ValdaVio/HazrateMohammad/music");
            String objFilePath = objDir.getPath() + "/" + file;

            currentFile = file;
            selectedFile.setText(file);
            seekbar.setProgress(0);

            // The player is created on the first call and reused for every later track.
            if (player == null)
                player = new MediaPlayer();
            stopPlay();

            player.stop();
            player.reset();

            try {
                fis = new FileInputStream(objFilePath);
                player.setDataSource(fis.getFD());
                // The player holds its own copy of the descriptor once setDataSource returns.
                fis.close();
                player.setOnCompletionListener(onCompletion);
                player.setOnErrorListener(onError);
                // prepare blocks until the file is ready, so start can follow immediately.
                player.prepare();
                // A partial wake lock keeps the CPU running during playback while the screen is
                // off.
                player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                player.start();
            } catch (IllegalArgumentException e) {
                // A track that can't be loaded leaves the stopped state that stopPlay set above.
                e.printStackTrace();
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Max and progress are both in milliseconds: a 3-minute track sets max 180000, and at
            // 90 seconds updatePosition sets progress 90000, half the bar.
            seekbar.setMax(player.getDuration());
            playButton.setImageResource(R.drawable.btn_pause_player);

            updatePosition();


            // Set only after a successful start; the early returns above leave isStarted false, as
            // stopPlay left it.
            isStarted = true;
        } catch (Exception e) { }

    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (player != null){
                // Removing the callback first keeps updatePosition from touching the player after
                // release; setting the field to null marks it as released.
                handler.removeCallbacks(updatePositionRunnable);
                player.stop();
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) { }
    }

    /**
     * Returns the player to idle and the controls to their starting look; isStarted false makes
     * the next play tap reload currentFile.
     */
    private void stopPlay(){
        try {
            player.stop();
            player.reset();
            playButton.setImageResource(R.drawable.btn_play_player);
            handler.removeCallbacks(updatePositionRunnable);
            seekbar.setProgress(0);
            isStarted = false;
        } catch (Exception e) { }
    }

    private void updatePosition(){
        try {
            // Removing before posting keeps at most one update queued, even when called from both
            // the play button and the runnable itself.
            handler.removeCallbacks(updatePositionRunnable);
            seekbar.setProgress(player.getCurrentPosition());
            handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
        } catch (Exception e) { }
    }

    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu,menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu){
        // Runs before each showing of the menu, so the setting item's title is rebuilt every time
        // from the string resource through PersianReshape.
        MenuItem item = menu.findItem(R.id.optionmenu_setting);
        if (null != item)
            item.setTitle(PersianReshape.reshape(getResources().getString(R.string.optionmenusetting)));
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case R.id.optionmenu_setting:
                Intent settingIntent = new Intent(this, Setting.class);
                startActivity(settingIntent);
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // hd comes from onCreate, which runs before the first onResume.
        hd.RefreshSize();
    }
}
