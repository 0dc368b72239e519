/*
 * Checks the main screen's pager and navigation. It opens on page 1, the first real category, with
 * page 0 as the nearby map. Drawer choices, the map icon and back presses move between pages and
 * pop screens pushed over the pager.
 */
package fun.app.store.utillife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import fun.app.store.utillife.common.Shared;
import fun.app.store.utillife.fragment.FragmentNearBy;
import fun.app.store.utillife.fragment.FragmentProductDetails;
import fun.app.store.utillife.fragment.FragmentProductList;

import java.util.List;

import org.junit.Test;

public class MainScreenTest extends AppTestSupport {

	private static int pagerPosition(ActivityMain main) {
		return ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
	}

	@Test
	public void mainScreenOpensOnFirstCategoryPage() {
		ActivityMain main = startApp();
		assertEquals(1, pagerPosition(main));
		// The page count equals the full category list including "Quanh đây", so page i shows
		// Shared.categoryList entry i.
		assertEquals(Shared.categoryList.size(), ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
		assertTrue(page(main, 0) instanceof FragmentNearBy);
		assertTrue(page(main, 1) instanceof FragmentProductList);
		assertEquals(List.of("Cafe Hoa Sữa", "Nhà hàng Biển Xanh", "Quán Phố Cổ"), texts(products(main, 1), R.id.tv_title));
		assertEquals("Nhà hàng - Cafe", title(main));
	}

	@Test
	public void drawerChoiceMovesPagerSetsTitlePopsScreenAndCloses() {
		ActivityMain main = startApp();
		View drawer = drawer(main);
		assertEquals(View.GONE, drawer.getVisibility());
		// The menu icon opens the drawer.
		main.findViewById(R.id.iv_drawable_menu).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// Tapping a product row pushes its details screen while the drawer is still open.
		rows(products(main, 1)).get(0).performClick();
		assertTrue(pushed(main) instanceof FragmentProductDetails);

		// Drawer position 1 maps to pager page 2. Choosing a category also pops the pushed screen
		// and closes the drawer.
		choose(main, "Ô tô - Xe máy");
		assertEquals(2, pagerPosition(main));
		assertEquals("Ô tô - Xe máy", title(main));
		assertNull(pushed(main));
		assertEquals(View.GONE, drawer.getVisibility());
		assertEquals(List.of("Garage Minh Phát"), texts(products(main, 2), R.id.tv_title));

		// Two taps open and then close the drawer again.
		main.findViewById(R.id.iv_drawable_menu).performClick();
		main.findViewById(R.id.iv_drawable_menu).performClick();
		assertEquals(View.GONE, drawer.getVisibility());
	}

	@Test
	public void mapIconPopsPushedScreenAndShowsNearbyPage() {
		ActivityMain main = startApp();
		rows(products(main, 1)).get(0).performClick();
		assertTrue(pushed(main) instanceof FragmentProductDetails);
		// The map icon pops the pushed screen and jumps to page 0.
		main.findViewById(R.id.iv_map).performClick();
		assertNull(pushed(main));
		assertEquals(0, pagerPosition(main));
		assertEquals("Quanh đây", title(main));
	}

	@Test
	public void backPopsPushedScreensOneAtATimeThenLeaves() {
		ActivityMain main = startApp();
		// Two row taps push two details screens onto the back stack.
		rows(products(main, 1)).get(0).performClick();
		rows(products(main, 1)).get(1).performClick();
		idle();
		assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
		main.onBackPressed();
		idle();
		assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
		// The second back press empties the back stack but keeps the activity open; only the third
		// one finishes it.
		main.onBackPressed();
		assertNull(pushed(main));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
