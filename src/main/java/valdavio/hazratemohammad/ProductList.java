/*
 * Lists other products through ProductListAdapter, under a header and above a footer. Tapping a
 * row calls GotoBazaar on the holder stored on that row's view, and onResume asks the header to
 * refresh its size.
 */
package valdavio.hazratemohammad;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import valdavio.hazratemohammad.adapter.ProductListAdapter;

public class ProductList extends MyActivity {
    private ProductListAdapter mProductListAdapter;
    private String[] mDetails = {
            "R.drawable.ic_launcher", "R.drawable.ic_launcher",
            "R.drawable.ic_launcher", "R.drawable.ic_launcher",
            "R.drawable.ic_launcher", "R.drawable.ic_launcher"
    };
    protected Header hd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, since window features can't be added once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_product);
        hd = new Header(this, "سایر محصولات");
        new Footer(this);
        ListView listView = (ListView) findViewById(R.id.mList);
        mProductListAdapter = new ProductListAdapter();
        listView.setAdapter(mProductListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Depends on the adapter having set a ProductListAdapter.ViewHolder as the tag of
                // each row view.
                ProductListAdapter.ViewHolder holder = (ProductListAdapter.ViewHolder)arg1.getTag();
                holder.GotoBazaar();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        hd.RefreshSize();
    }
}
