package valdavio.hazratemohammad.utils;

import android.os.Environment;

import java.io.File;

import valdavio.hazratemohammad.MyActivity;

/**
 * Downloads a gallery image into the folder that ImageListAdapter.DownloadFile uses, then runs
 * done on the download's thread; a failed download does not run it.
 */
public class DownloadImage {
	private Runnable done;

	public DownloadImage(Runnable done) {
		this.done = done;
	}

	public void startDownload(final String link, final String realName) {
		final File sunDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), "AppStudio/HazrateMohammad/image")
				: MyActivity.CurrentActivity.getCacheDir();
		new Thread(new Runnable() {
			public void run() {
				if (Download.save(link, new File(sunDir, realName), null)) {
					done.run();
				}
			}
		}).start();
	}
}
