/*
 * Checks the product list screen by opening ProductList and expecting five rows. For each row it
 * compares the name and title views with the ProductItem the adapter holds at that position and
 * checks that the logo was created from a resource. It then clicks the row and checks that the
 * started intent is a view action whose data is the store link built from the item's package name.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ProductsTest extends AppTest {

	@Test
	public void productsShowWithLogosAndOpenTheirStorePage() {
		ProductList screen = start(ProductList.class);
		ListView list = (ListView) screen.findViewById(R.id.mList);
		assertEquals(5, list.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			ProductItem item = (ProductItem) list.getAdapter().getItem(i);
			// A null convertView makes the adapter build a fresh row for this position, so the
			// views checked are the ones it sets for that item.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(item.Name, ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
			assertEquals(item.Title, ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
			ImageView logo = (ImageView) row.findViewById(R.id.img_logo);
			assertNotEquals(0, shadowOf(logo.getDrawable()).getCreatedFromResId());

			list.performItemClick(row, i, i);
			Intent store = started();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("bazaar://details?id=" + item.PackageName, store.getDataString());
		}
	}
}
