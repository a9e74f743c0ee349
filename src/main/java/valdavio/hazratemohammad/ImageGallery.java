/*
 * Shows a two-column grid of images from ImageListAdapter under a titled header and the shared
 * footer, and on resume applies the stored font size to the header title again.
 */
package valdavio.hazratemohammad;

import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;

import valdavio.hazratemohammad.adapter.ImageListAdapter;

public class ImageGallery extends MyActivity {
	protected Header hd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagegallery);
		hd = new Header(this, "گالری عکس");
		new Footer(this);
		setGrid();
	}

	private void setGrid() {
		GridView gridview = (GridView) findViewById(R.id.imageGrid);
		ImageListAdapter imageListAdapter = new ImageListAdapter(this);
		gridview.setAdapter(imageListAdapter);
		gridview.setNumColumns(2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		hd.RefreshSize();
	}
}
