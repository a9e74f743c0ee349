package valdavio.hazratemohammad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreen extends Activity {

    private int _splashTime = 4000; // time to display the splash screen in ms

    private Handler mHandler = new Handler();

    private Runnable SplashTask = new Runnable() {

        public void run() {
           Intent mainMenu = new Intent(SplashScreen.this, MenuActivity.class);
           
           startActivity(mainMenu);
           SplashScreen.this.finish(); // kill this activity         
        }

    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN ); //Hide the top status bar
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
        super.onCreate(savedInstanceState);
       setContentView(R.layout.splashscreen);

       // open the main menu after _splashTime
       mHandler.postDelayed(SplashTask, _splashTime);


    }

    private void killSplashThread() {
        mHandler.removeCallbacks(SplashTask);
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
       killSplashThread();
    }

    /* Disable the key down event when the splash screen is up */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return false;
	}
}
