/*
 * Drives the product list, product details and location screens of the running app through
 * Robolectric, and checks what each one shows. Each test starts the app and opens a category's
 * product list, then reads the title, promotion and address of each row. Some tests then tap a row
 * or its address and inspect the fragment that the activity pushed. Two tests change the data
 * source first: one saves a category file and stops the server, and the other saves a thumbnail
 * before going offline.
 */
package fun.app.store.utillife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import fun.app.store.utillife.fragment.FragmentLocation;
import fun.app.store.utillife.fragment.FragmentProductDetails;
import fun.app.store.utillife.utils.Utils;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProductTest extends AppTestSupport {

	/**
	 * Clicks the first row of category 1's list and returns the view of the fragment pushed by
	 * that click, which the callers treat as the product details screen.
	 */
	private static View openFirstProduct(ActivityMain main) {
		rows(products(main, 1)).get(0).performClick();
		return pushed(main).getView();
	}

	@Test
	public void productListShowsCategoryProductsWithTitlePromotionAndFirstAddress() {
		ActivityMain main = startApp();
		ListView list = products(main, 1);
		// The three lists line up by index, so each title's promotion and address sit at the same
		// position.
		assertEquals(List.of("Cafe Hoa Sữa", "Nhà hàng Biển Xanh", "Quán Phố Cổ"), texts(list, R.id.tv_title));
		assertEquals(List.of("Giảm 10% hoá đơn", "Tặng món tráng miệng", "Giảm 15%"), texts(list, R.id.tv_promotion));
		assertEquals(List.of("12 Trần Phú", "5 Bạch Đằng", "9 Nguyễn Thái Học"), texts(list, R.id.tv_address));
	}

	@Test
	public void productListFallsBackToSavedFileWhenServerAnswersNothing() throws Exception {
		ActivityMain main = startApp();
		// The file is saved before the server stops, so once the category is chosen its single
		// product can only come from this file.
		Utils.saveFile("{\"data\":[{\"id\":\"9\",\"title\":\"Khách sạn Gió\",\"promotion\":\"Giảm 30%\","
				+ "\"address\":[{\"dia_chi\":\"2 Hạ Long\",\"kinh_do\":\"108\",\"vi_do\":\"10\"}]}]}", "file_category_dt_5");
		// With the server stopped the category request gets no answer, which forces the list to
		// use the saved file.
		server.stop();
		choose(main, "Du lịch - Khách sạn");
		assertEquals(List.of("Khách sạn Gió"), texts(products(main, 4), R.id.tv_title));
	}

	@Test
	public void productWithoutAddressShowsBlankAddressAndMapWithoutMarker() {
		ActivityMain main = startApp();
		choose(main, "Du lịch - Khách sạn");
		ListView list = products(main, 4);
		assertEquals(List.of("Khách sạn Sao Biển", "Homestay Gió Biển"), texts(list, R.id.tv_title));
		// The first product shows placeholder text, while the second has no address at all and
		// shows an empty string.
		assertEquals(List.of("Đang cập nhật", ""), texts(list, R.id.tv_address));
		rows(list).get(1).performClick();
		pushed(main).getView().findViewById(R.id.tv_address).performClick();
		assertTrue(pushed(main) instanceof FragmentLocation);
		// An address with no position gives nothing to mark, so the map view holds no child view.
		assertEquals(0, ((ViewGroup) pushed(main).getView().findViewById(R.id.mapview)).getChildCount());
	}

	@Test
	public void productListOfflineShowsSavedThumbnails() throws Exception {
		ActivityMain main = startApp();
		// The image is saved before going offline, so the row can only get its thumbnail from this
		// file. The assertion checks that the image view was changed.
		saveImage("product_2.png", "post_thumb_101");
		goOffline(main);
		assertTrue(imageChanges((ImageView) rows(products(main, 1)).get(0).findViewById(R.id.iv_thumb_nail)));
	}

	@Test
	public void productTapShowsDetailsAndHidesProgressDialog() {
		ActivityMain main = startApp();
		View details = openFirstProduct(main);
		assertTrue(pushed(main) instanceof FragmentProductDetails);
		assertEquals("Giảm 10% trên tổng hoá đơn", text(details, R.id.tv_discount));
		assertEquals("Áp dụng từ thứ Hai đến thứ Sáu", text(details, R.id.tv_conditions));
		assertEquals("Không gian yên tĩnh, đồ uống pha máy", text(details, R.id.tv_details));
		assertEquals("Tất cả cơ sở", text(details, R.id.tv_applied_locations));
		assertEquals("Điện thoại: 0123 456 789", text(details, R.id.tv_phone));
		assertEquals("Email: hoasua@example.com", text(details, R.id.tv_email));
		assertEquals("Website: hoasua.example", text(details, R.id.tv_website));
		// Both of the product's addresses follow the prefix, joined by "; ".
		assertEquals("Địa chỉ: 12 Trần Phú; 40 Lê Lợi", text(details, R.id.tv_address));
		// Two children in the slider means one slide for each of the product's images.
		assertEquals(2, ((ViewGroup) details.findViewById(R.id.slider)).getChildCount());
		// Every dialog shown during the test must be closed by the time the details appear, so no
		// progress dialog stays up.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void addressTapShowsProductOnMap() {
		ActivityMain main = startApp();
		openFirstProduct(main).findViewById(R.id.tv_address).performClick();
		assertTrue(pushed(main) instanceof FragmentLocation);
		View location = pushed(main).getView();
		ViewGroup map = (ViewGroup) location.findViewById(R.id.mapview);
		assertEquals(1, map.getChildCount());
		// Each marker's view on the map carries its Marker as the tag, which is how the test reads
		// back the title and position.
		Marker marker = (Marker) map.getChildAt(0).getTag();
		assertEquals("Cafe Hoa Sữa", marker.getTitle());
		// The tolerance of 1e-9 means the coordinates must match the product's position exactly as
		// parsed.
		assertEquals(10.101, marker.getPosition().latitude, 1e-9);
		assertEquals(108.102, marker.getPosition().longitude, 1e-9);
		// The filter button is hidden when the map shows a single product's location.
		assertEquals(View.GONE, location.findViewById(R.id.btn_filter).getVisibility());
	}
}
