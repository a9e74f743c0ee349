/*
 * Fills a grid of image thumbnails from a JSON list of ImageItem entries, and lets each cell save
 * the full image or make it the wallpaper. The constructor starts the list load through
 * MyActivity.CurrentActivity.BeginLoad. With a connection the list is downloaded and cached in a
 * hidden .list file; without one that cache is read, and if there is no usable cache a network
 * dialog retries the download. Every list change is posted to the UI thread as
 * notifyDataSetChanged. Button clicks go to DownloadFile, which may defer to the same dialog.
 * DownloadFileProcess then checks the file name, downloads if needed and calls SetAsBackground.
 */
package valdavio.hazratemohammad.adapter;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import valdavio.hazratemohammad.ILoader;
import valdavio.hazratemohammad.ImageItem;
import valdavio.hazratemohammad.MyActivity;
import valdavio.hazratemohammad.PersianReshape;
import valdavio.hazratemohammad.R;
import valdavio.hazratemohammad.imageload.ImageLoader;
import valdavio.hazratemohammad.utils.DownloadFile;
import valdavio.hazratemohammad.utils.DownloadImage;
import valdavio.hazratemohammad.utils.NetWorkCheking;

public class ImageListAdapter extends BaseAdapter {

	private Context mContext;
	private Activity mActivity;
	/**
	 * Drawable resource passed along with every thumbnail request to imageLoader.DisplayImage.
	 */
	int loader = R.drawable.ic_launcher;
	public ImageLoader imageLoader;

	private String Url = "http://www.app-content.example/h_mohammad_images.txt";

	/**
	 * Starts empty, so the grid can be drawn before loading ends. The loader replaces the whole
	 * array and never edits it in place, and Gson can leave it null, which getCount treats as zero
	 * items.
	 */
	private ImageItem[] data;

	public ImageListAdapter(Context ctx) {
		imageLoader = new ImageLoader(ctx);
		this.mContext = ctx;
		// The context must be an Activity, or this cast throws; getView needs the activity's
		// layout inflater.
		this.mActivity = (Activity) mContext;
		data = new ImageItem[] {};
		MyActivity.CurrentActivity.BeginLoad(new ILoader() {

			@Override
			public void OnStart() {
				final Gson gson = new Gson();
				File sunDir;
				// External storage is used when it is mounted; otherwise the app's cache directory
				// holds the list.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					sunDir = new File(Environment.getExternalStorageDirectory(),
							"AppStudio/HazrateMohammad/images");

				} else {
					sunDir = MyActivity.CurrentActivity.getCacheDir();
				}
				if (!sunDir.exists()) {
					sunDir.mkdirs();
				}
				// Cache of the last downloaded list, read when there is no connection.
				final File listFile = new File(sunDir.getPath() + "/.list");
				if (NetWorkCheking
						.isInternetAvailable(MyActivity.CurrentActivity)) {
					// Downloading also rewrites the cache file, so the next offline start sees
					// this list.
					data = gson.fromJson(LoadFromWeb(listFile),
							ImageItem[].class);
					MyActivity.CurrentActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				} else {
					if (listFile.exists()) {
						try {
							FileReader r = new FileReader(listFile);
							data = gson.fromJson(r, ImageItem[].class);
							r.close();
							// Gson returns null for an empty file, so an empty cache is treated
							// like a missing one and the dialog path is taken.
							if (data == null) {
								ForceInternet(gson, listFile);
							} else {
								MyActivity.CurrentActivity
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
							}
						} catch (IOException e) {
							// An I/O error here is only logged: no refresh is posted and no dialog
							// is shown.
							e.printStackTrace();
						}
					} else {
						ForceInternet(gson, listFile);
					}
				}
			}

			// The dialog is built on the UI thread. Its action downloads the list, rewrites the
			// cache and posts the refresh back to the UI thread.
			private void ForceInternet(final Gson gson,
					final File listFile) {
				MyActivity.CurrentActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						NetWorkCheking n = new NetWorkCheking();
						n.netDialog(new Runnable() {
							@Override
							public void run() {
								data = gson.fromJson(
										LoadFromWeb(listFile),
										ImageItem[].class);
								MyActivity.CurrentActivity
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												notifyDataSetChanged();
											}
										});
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Fetches the list text, replaces the cache file with it and returns the same text for
	 * parsing. The old file is deleted first, so opening in append mode still leaves only the new
	 * content. A write failure is only logged, and the downloaded text is returned anyway.
	 */
	private String LoadFromWeb(File listFile) {
		String json = DownloadFile.getUrl(Url);
		if (listFile.exists()) {
			listFile.delete();
		}
		try {
			FileWriter file = new FileWriter(listFile, true);
			file.write(json);
			file.flush();
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	public int getCount() {
		return data == null ? 0 : data.length;
	}

	public Object getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled cell is reused and only new cells inflate itemimage; the child views are
		// looked up again on every call.
		View grid = convertView;
		if (convertView == null) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			grid = inflater.inflate(R.layout.itemimage, parent, false);
		}
		final ImageView imageView = (ImageView) grid
				.findViewById(R.id.item_image);

		final ImageButton btn_save = (ImageButton) grid
				.findViewById(R.id.btn_save);

		final ImageButton btn_setBackground = (ImageButton) grid
				.findViewById(R.id.btn_setBackground);

		imageLoader.DisplayImage(data[position].thumbNail, loader, imageView);

		// Listeners are set on every bind, so a recycled cell acts on the position it shows now.
		// Save and wallpaper both go through DownloadFile and differ only in the flag.
		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadFile(data[position], false);
			}
		});

		btn_setBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadFile(data[position], true);
			}
		});

		return grid;

	}

	public static class ViewHolder {
		public ImageView image;
	}

	/**
	 * The download folder is picked the same way as the list folder, but under image rather than
	 * images.
	 */
	public void DownloadFile(final ImageItem image, final boolean setBackground) {
		File sunDir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sunDir = new File(Environment.getExternalStorageDirectory(),
					"AppStudio/HazrateMohammad/image");
		} else {
			sunDir = MyActivity.CurrentActivity.getCacheDir();
		}

		// The dialog is shown only when the folder does not exist yet and there is no connection;
		// then only its action downloads. If the connection is still missing when the action runs,
		// the activity is finished instead.
		if (!sunDir.exists()
				&& !NetWorkCheking
						.isInternetAvailable(MyActivity.CurrentActivity)) {

			NetWorkCheking n = new NetWorkCheking();
			final File file = sunDir;
			n.netDialog(new Runnable() {
				@Override
				public void run() {
					if (!NetWorkCheking
							.isInternetAvailable(MyActivity.CurrentActivity)) {
						MyActivity.CurrentActivity.finish();
						return;
					}
					DownloadFileProcess(file, image, setBackground);
				}
			});
			return;
		}

		DownloadFileProcess(sunDir, image, setBackground);
	}

	/**
	 * File names come from the downloaded list. A null name, or one that resolves outside sunDir
	 * such as ../x.jpg, makes the click do nothing.
	 */
	private void DownloadFileProcess(final File sunDir,
			final ImageItem image, final boolean setBackground) {
		File imageFile = new File(sunDir.getPath() + "/" + image.realName);
		if (image.realName == null || !isInside(sunDir, imageFile)) {
			return;
		}

		// An existing file is reused only for the wallpaper case; saving downloads again. After a
		// download the callback either sets the wallpaper or toasts the folder path on the UI
		// thread.
		if (imageFile.exists() && setBackground) {
			SetAsBackground(image, sunDir);
		} else {
			DownloadImage downloadImage = new DownloadImage(new Runnable() {

				@Override
				public void run() {

					if (setBackground) {
						SetAsBackground(image, sunDir);
					} else {
						MyActivity.CurrentActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										MyActivity.CurrentActivity,
										sunDir.toString(), Toast.LENGTH_LONG)
										.show();
							}
						});
					}

				}
			});
			downloadImage.startDownload(image.link, image.realName);
		}
	}

	/**
	 * Compares canonical paths, so .. segments are resolved before the check. The separator is
	 * appended so that a sibling folder with the same prefix fails: with base /sd/img/, the file
	 * /sd/imgx/a.jpg does not match, while /sd/img/a.jpg does. An I/O error while resolving counts
	 * as outside.
	 */
	private static boolean isInside(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads the saved file from sunDir and hands the stream to WallpaperManager. Both toasts are
	 * posted to the UI thread, since this also runs on the download's thread.
	 */
	private void SetAsBackground(final ImageItem image, final File sunDir) {
		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(MyActivity.CurrentActivity);
		final String imageFilePath = sunDir.getPath() + "/" + image.realName;

		try {
			FileInputStream stm = new FileInputStream(imageFilePath);
			myWallpaperManager.setStream(stm);
			stm.close();
			MyActivity.CurrentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							MyActivity.CurrentActivity,
							PersianReshape.reshape(MyActivity.CurrentActivity
									.getResources().getString(
											R.string.txt_setbackground)),
							Toast.LENGTH_LONG).show();

				}
			});
		} catch (final IOException e) {
			e.printStackTrace();
			MyActivity.CurrentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MyActivity.CurrentActivity, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
