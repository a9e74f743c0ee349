package valdavio.hazratemohammad.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import valdavio.hazratemohammad.utils.Download;

/**
 * Shows images fetched from the web. Each url is fetched once into a file under the app's cache
 * dir; later calls decode that file.
 */
public class ImageLoader {
	private File cacheDir;
	private Handler handler = new Handler(Looper.getMainLooper());
	/** The url each view was last bound to, so a recycled view never shows an older image. */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(3);

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * Shows loader at once, then the image of url once it is fetched and decoded.
	 */
	public void DisplayImage(final String url, int loader, final ImageView imageView) {
		imageViews.put(imageView, url);
		imageView.setImageResource(loader);
		executorService.submit(new Runnable() {
			public void run() {
				File file = new File(cacheDir, String.valueOf(url.hashCode()));
				if (!file.exists() && !Download.save(url, file, null)) {
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
