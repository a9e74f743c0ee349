/*
 * Backs a grid with one image cell per drawable resource id, in array order, using the grid_item
 * layout.
 */
package valdavio.hazratemohammad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import valdavio.hazratemohammad.R;

/**
 * One grid cell per drawable id, in the order given.
 */
public class MenuGridAdapter extends BaseAdapter {
	private Context mContext;
	private Integer[] mThumbIds;

	public MenuGridAdapter(Context ctx, Integer[] thumbIds) {
		mContext = ctx;
		mThumbIds = thumbIds;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// Only a null convertView is inflated; a recycled cell is reused and just gets a new
		// image.
		if (cell == null) {
			cell = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
		}
		ImageView img_grid = (ImageView) cell.findViewById(R.id.img_grid);
		// Each id is unboxed here, so a null entry in the array throws when its cell is drawn.
		img_grid.setImageResource(mThumbIds[position]);
		return cell;
	}
}
