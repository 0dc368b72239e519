/*
 * Checks the nearby page at pager position 0: markers placed around the default position, location
 * updates removed when the activity is destroyed, info-window taps that open product details, and
 * the category filter that reloads markers. Here each marker shows up as a child view of the map
 * whose tag is the Marker.
 */
package fun.app.store.utillife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;

import fun.app.store.utillife.fragment.FragmentProductDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class NearbyTest extends AppTestSupport {

	private static ViewGroup map(ActivityMain main) {
		return (ViewGroup) page(main, 0).getView().findViewById(R.id.mapview);
	}

	/**
	 * Lists each marker as "title | snippet", in the order of the map's children.
	 */
	private static List<String> markers(ViewGroup map) {
		List<String> markers = new ArrayList<String>();
		for (int i = 0; i < map.getChildCount(); i++) {
			Marker marker = (Marker) map.getChildAt(i).getTag();
			markers.add(marker.getTitle() + " | " + marker.getSnippet());
		}
		return markers;
	}

	@Test
	public void nearbyPageMarksProductsNearDefaultPosition() {
		ActivityMain main = startApp();
		assertEquals(List.of("Ưu đãi cũ | Đã kết thúc", "Cafe Hoa Sữa | Giảm 10% hoá đơn",
				"Nhà hàng Biển Xanh | Tặng món tráng miệng", "Garage Minh Phát | Rửa xe miễn phí"), markers(map(main)));
	}

	@Test
	public void nearbyPageStopsLocationUpdatesWhenDestroyed() {
		ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		// Enabling the network provider before launch lets the page register its location
		// listener.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		startApp();
		assertEquals(1, locations.getLocationUpdateListeners().size());
		// After destroy no listener remains, so destroying the page removes the one registered at
		// launch.
		mainController.pause().stop().destroy();
		assertEquals(List.of(), locations.getLocationUpdateListeners());
	}

	@Test
	public void infoWindowClickOpensProductDetails() {
		ActivityMain main = startApp();
		// Child 2 is the third marker, Nhà hàng Biển Xanh; its details show the full discount
		// text.
		map(main).getChildAt(2).performClick();
		assertTrue(pushed(main) instanceof FragmentProductDetails);
		assertEquals("Tặng một món tráng miệng cho bàn từ 4 người", text(pushed(main).getView(), R.id.tv_discount));
	}

	@Test
	public void filterListsCategoriesAndReloadsMarkersOfTheChosenOne() {
		ActivityMain main = startApp();
		View filter = page(main, 0).getView().findViewById(R.id.btn_filter);
		assertEquals(View.VISIBLE, filter.getVisibility());
		filter.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The filter offers five choices, with "Ô tô - Xe máy" at index 1.
		assertEquals(5, dialog.getListView().getAdapter().getCount());
		assertEquals("Ô tô - Xe máy", dialog.getListView().getAdapter().getItem(1));
		// Choosing index 1 leaves only that category's single product marker.
		shadowOf(dialog).clickOnItem(1);
		idle();
		assertEquals(List.of("Garage Minh Phát | Rửa xe miễn phí"), markers(map(main)));
	}
}
