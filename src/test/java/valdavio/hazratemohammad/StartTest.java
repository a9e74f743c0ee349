/*
 * Checks the start flow. The splash screen must start MenuActivity once the main looper has been
 * idled for 4100 ms of simulated time. The menu grid must then hold six tiles, and clicking them
 * in order must start the section screens listed in sections, which keeps the same order as the
 * grid.
 */
package valdavio.hazratemohammad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void splashOpensTheMenuWhoseTilesOpenTheirSections() {
		SplashScreen splash = start(SplashScreen.class);
		// Idling the main looper advances the simulated clock, so work posted with a delay of up
		// to 4100 ms runs here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertEquals(MenuActivity.class.getName(), started().getComponent().getClassName());

		MenuActivity menu = start(MenuActivity.class);
		GridView grid = (GridView) menu.findViewById(R.id.mGrid);
		assertEquals(6, grid.getAdapter().getCount());
		Class<?>[] sections = { SubMenu.class, HazrateMohammad.class, MusicPlayer.class,
				ImageGallery.class, ProductList.class, Setting.class };
		for (int i = 0; i < sections.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(sections[i].getName(), started().getComponent().getClassName());
		}
	}
}
