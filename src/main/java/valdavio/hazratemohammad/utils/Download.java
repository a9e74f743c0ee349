package valdavio.hazratemohammad.utils;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import valdavio.hazratemohammad.MyActivity;
import valdavio.hazratemohammad.R;

/**
 * Downloads the music files into ValdaVio/HazrateMohammad/music on external storage, the folder
 * that MusicPlayer plays from. save and fetch do the downloading for the other downloads too.
 */
public class Download {

	/**
	 * The progress dialog shows the percent done; it is built on the UI thread, whichever thread
	 * calls. done runs on the download's thread, and only when the file was saved whole.
	 */
	public void startDownload(final String link, final String realName, final Runnable done) {
		MyActivity.CurrentActivity.runOnUiThread(new Runnable() {
			public void run() {
				final ProgressDialog dialog = MyActivity.pleaseWait(MyActivity.CurrentActivity,
						MyActivity.CurrentActivity.getString(R.string.downloading),
						ProgressDialog.STYLE_HORIZONTAL, false);
				new Thread(new Runnable() {
					public void run() {
						boolean saved = save(link, new File(musicDir(), realName), dialog);
						dialog.dismiss();
						if (saved) {
							done.run();
						}
					}
				}).start();
			}
		});
	}

	public static boolean CheckFileExist(String realName) {
		return new File(musicDir(), realName).exists();
	}

	private static File musicDir() {
		return new File(Environment.getExternalStorageDirectory(), "ValdaVio/HazrateMohammad/music");
	}

	/**
	 * Downloads link into file, making its folder if missing. The body goes to a ".part" file that
	 * takes file's name only when whole, so a failed download leaves nothing and returns false.
	 */
	public static boolean save(String link, File file, ProgressDialog progress) {
		File part = new File(file.getPath() + ".part");
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(part);
			try {
				fetch(link, out, progress);
			} finally {
				out.close();
			}
			if (part.renameTo(file)) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		part.delete();
		return false;
	}

	/**
	 * Writes the body of a GET of link to out; progress, when given, shows the percent done.
	 */
	static void fetch(String link, OutputStream out, ProgressDialog progress) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(link + ": " + connection.getResponseCode());
			}
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			long total = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				total += n;
				if (progress != null && length > 0) {
					progress.setProgress((int) (total * 100 / length));
				}
			}
		} finally {
			connection.disconnect();
		}
	}
}
