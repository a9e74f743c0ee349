/*
 * Backs a list with one row per entry of titles, the row's list_txt showing that title at the size
 * given when the adapter was built.
 */
package valdavio.hazratemohammad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import valdavio.hazratemohammad.R;

/**
 * One row per title, in the given text size.
 */
public class MainListAdapter extends BaseAdapter {
	private Context mContext;
	private String[] titles;
	/**
	 * Passed to setTextSize, which reads it in scaled pixels; a null value throws a
	 * NullPointerException when getView unboxes it.
	 */
	private Integer fontsize;

	public MainListAdapter(Context ctx, String[] titles, Integer fontsize) {
		mContext = ctx;
		this.titles = titles;
		this.fontsize = fontsize;
	}

	public int getCount() {
		return titles.length;
	}

	public Object getItem(int position) {
		return titles[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused, and only a null convertView is inflated.
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
		}
		TextView list_txt = (TextView) row.findViewById(R.id.list_txt);
		list_txt.setText(titles[position]);
		// Text and size are set on every call, so a recycled row never keeps its old title or
		// size.
		list_txt.setTextSize(fontsize);
		return row;
	}
}
