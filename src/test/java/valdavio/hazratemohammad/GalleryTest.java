/*
 * Tests the image gallery against the served image list: the list is fetched and cached in the
 * cache dir, thumbnails replace a placeholder, an offline start lists the cached file or asks for
 * a connection, and saving and wallpaper work, with a name holding ".." saving nothing outside its
 * folder.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import valdavio.hazratemohammad.adapter.ImageListAdapter;

/** Needs stubs/server.py, as the README's test command runs it. */
public class GalleryTest extends AppTest {

	static File cacheDir() {
		return RuntimeEnvironment.getApplication().getCacheDir();
	}

	static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, connection checks that read the active network see none.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	static GridView open(int count) throws Exception {
		final GridView grid = (GridView) start(ImageGallery.class).findViewById(R.id.imageGrid);
		// The grid fills from a background load, so the count is polled; a count of 0 may pass
		// before any load has run.
		waitFor(() -> grid.getAdapter().getCount() == count);
		return grid;
	}

	@Test
	public void listsTheServedImagesAndCachesTheList() throws Exception {
		GridView grid = open(3);
		assertTrue(new File(cacheDir(), ".list").exists());
		final ImageView image = (ImageView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_image);
		// The first drawable is the ic_launcher placeholder; the wait ends when the fetched bitmap
		// replaces it.
		assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
		waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
	}

	@Test
	public void offlineListsTheCachedItemsOrAsksForTheNetwork() throws Exception {
		offline();
		open(0);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(PersianReshape.reshape(dialog.getContext().getString(R.string.wannanetwork)),
				shadowOf(dialog).getMessage().toString());

		// A hand-written list file in the cache is then enough for an offline open to show its one
		// item.
		FileWriter cache = new FileWriter(new File(cacheDir(), ".list"));
		cache.write("[{\"name\":\"cached\",\"realName\":\"c.png\",\"thumbNail\":\"http://www.app-content.example/images/thumb1.png\",\"link\":\"x\"}]");
		cache.close();
		GridView grid = open(1);
		assertEquals("cached", ((ImageItem) grid.getAdapter().getItem(0)).name);
	}

	@Test
	public void offlineSavingIntoANewFolderWaitsForTheNetworkDialogsYes() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GridView grid = open(3);
		ConnectivityManager connectivity = (ConnectivityManager) grid.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The online network info is kept so it can be put back before Yes.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		offline();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_save).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		final File folder = new File(Environment.getExternalStorageDirectory(), "AppStudio/HazrateMohammad/image");
		// Half a second is given for any save that starts too early; the folder still missing
		// shows nothing was written before Yes.
		Thread.sleep(500);
		assertFalse(folder.exists());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A finished save toasts its folder path; with storage mounted that is the external image
		// folder.
		waitFor(() -> folder.toString().equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(folder, "image1.png").length() > 0);
	}

	@Test
	public void imagesAreSavedAndSetAsWallpaper() throws Exception {
		GridView grid = open(3);
		View cell = grid.getAdapter().getView(1, null, grid);
		cell.findViewById(R.id.btn_setBackground).performClick();
		final String changed = PersianReshape.reshape(grid.getContext().getString(R.string.txt_setbackground));
		waitFor(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(shadowOf(WallpaperManager.getInstance(grid.getContext())).getBitmap(WallpaperManager.FLAG_SYSTEM));

		cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.btn_save).performClick();
		// Storage is not set mounted in this test, so the save falls back to the cache dir, which
		// the toast names.
		waitFor(() -> cacheDir().toString().equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(cacheDir(), "image1.png").length() > 0);

		ImageItem climbing = new ImageItem();
		// The "../" would point one folder above the cache dir; after half a second no escape.png
		// may exist there.
		climbing.realName = "../escape.png";
		climbing.link = "http://www.app-content.example/images/image1.png";
		((ImageListAdapter) grid.getAdapter()).DownloadFile(climbing, false);
		Thread.sleep(500);
		assertFalse(new File(cacheDir().getParentFile(), "escape.png").exists());
	}
}
