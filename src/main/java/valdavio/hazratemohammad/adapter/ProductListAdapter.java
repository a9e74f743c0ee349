/*
 * Shows a fixed list of products parsed from the bundled raw JSON resource products. Each row has
 * a name, a title, a fixed download label and a logo.
 */
package valdavio.hazratemohammad.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import valdavio.hazratemohammad.Function;
import valdavio.hazratemohammad.MyActivity;
import valdavio.hazratemohammad.ProductItem;
import valdavio.hazratemohammad.R;

public class ProductListAdapter extends BaseAdapter {

	private ProductItem[] items ;

	/**
	 * Parsing runs once, on the calling thread. getCount reads items.length directly, so the
	 * resource must parse to an array.
	 */
	public ProductListAdapter() {
		Gson gson = new Gson();
		
		InputStream stm = MyActivity.CurrentActivity.getResources().openRawResource(R.raw.products);
		InputStreamReader r= new InputStreamReader(stm);
		items = gson.fromJson(r, ProductItem[].class);
		// The readers are closed after parsing; a close failure is only logged.
		try {
			
			r.close(); 
			stm.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {

		return items.length;
	}

	@Override
	public Object getItem(int position) {

		return items[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {
		View list;
		final ViewHolder Holder;
		// New rows get a holder with their views looked up once and stored as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			list = MyActivity.CurrentActivity.getLayoutInflater().inflate(
					R.layout.product_item, container, false);

			 Holder = new ViewHolder();

			Holder.txt_name = (TextView) list.findViewById(R.id.txt_name);
			Holder.txt_title = (TextView) list.findViewById(R.id.txt_title);
			Holder.txt_link = (TextView) list.findViewById(R.id.txt_link);
			Holder.img_logo = (ImageView) list.findViewById(R.id.img_logo);
			list.setTag(Holder);
			

		} else {
			list = convertView;
			 Holder = (ViewHolder) list.getTag();
		}
		Holder.SetModel(items[position]);
		return list;
	}

	public static class ViewHolder {
		public ImageView img_logo;
		public TextView txt_name;
		public TextView txt_title;
		public TextView txt_link;
		public ProductItem model;

		public void SetModel(ProductItem model) {
			this.model = model;

			txt_name.setText(this.model.Name);
			txt_title.setText(this.model.Title);
			txt_link
					.setText("دانلود برنامه ");
			
			// Image holds the name of a raw resource. getIdentifier resolves it to an id on each
			// bind and returns 0 when no resource has that name.
			int rid =  MyActivity.CurrentActivity.getResources().getIdentifier(this.model.Image, "raw", MyActivity.CurrentActivity.getPackageName());
			img_logo.setImageResource(rid);
		}

		/**
		 * Uses the model from the last SetModel, so it needs a bound holder.
		 */
		public void GotoBazaar() {
			Function.openPackageUrl(model.PackageName);

		}
	}

}
