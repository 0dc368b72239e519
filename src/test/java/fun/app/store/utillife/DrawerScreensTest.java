/*
 * Exercises each fixed drawer entry against the local ApiServer: the category grid, the news list,
 * news details online and offline, the card purchase form, the notification page and the
 * favourites placeholder. open chooses a drawer entry, checks that the drawer has closed, and
 * returns the pushed screen's view. send taps the form's button and returns the message of the
 * latest alert.
 */
package fun.app.store.utillife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import fun.app.store.utillife.common.Const;
import fun.app.store.utillife.dialog.DialogFunctionIsBeingBuilt;
import fun.app.store.utillife.fragment.FragmentNewsDetails;
import fun.app.store.utillife.fragment.FragmentProductList;
import fun.app.store.utillife.utils.Utils;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DrawerScreensTest extends AppTestSupport {

	/**
	 * choose idles the looper so the pushed fragment exists, and pushed idles again before looking
	 * it up.
	 */
	private static View open(ActivityMain main, String label) {
		choose(main, label);
		assertEquals(View.GONE, drawer(main).getVisibility());
		return pushed(main).getView();
	}

	private static AbsListView list(View screen, int id) {
		return (AbsListView) screen.findViewById(id);
	}

	@Test
	public void categoryGridListsCategoriesAndTapOpensItsProducts() {
		ActivityMain main = startApp();
		// The grid shows "Hết hạn" and leaves out "Quanh đây", unlike the launch list that
		// LaunchTest checks.
		AbsListView grid = list(open(main, "Danh mục"), R.id.gv_category);
		assertEquals(List.of("Nhà hàng - Cafe", "Ô tô - Xe máy", "Sức khoẻ - Spa", "Hết hạn", "Du lịch - Khách sạn"),
				texts(grid, R.id.tv_name));
		// Row 2 is "Sức khoẻ - Spa", and its product list holds exactly one product.
		rows(grid).get(2).performClick();
		assertTrue(pushed(main) instanceof FragmentProductList);
		assertEquals(List.of("Spa Hương Sen"), texts(list(pushed(main).getView(), R.id.lv_products), R.id.tv_title));
	}

	@Test
	public void newsListTapOpensNewsPageOnline() {
		ActivityMain main = startApp();
		// Three news items in server order; row 1 is the second one.
		AbsListView news = list(open(main, "Tin khuyến mãi"), R.id.lv_news_list);
		assertEquals(List.of("Tuần lễ ẩm thực", "Mùa du lịch hè", "Thẻ ưu đãi mới"), texts(news, R.id.tv_title));
		rows(news).get(1).performClick();
		assertTrue(pushed(main) instanceof FragmentNewsDetails);
		WebView page = (WebView) pushed(main).getView().findViewById(R.id.tv_contents);
		// Online, the details screen loads the item's page by URL instead of saved HTML.
		assertEquals("http://www.promo.example/mobile-tin-km?post=12", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void newsDetailsOfflineShowSavedPageWithSavedImages() throws Exception {
		ActivityMain main = startApp();
		// Saved before going offline, under the name news_11, which the offline details screen
		// reads for the first news row.
		Utils.saveFile("<p>Ưu đãi</p><img src=\"http://www.promo.example/wp-content/uploads/2026/05/bia.png\">",
				"news_11");
		goOffline(main);
		rows(list(open(main, "Tin khuyến mãi"), R.id.lv_news_list)).get(0).performClick();
		WebView page = (WebView) pushed(main).getView().findViewById(R.id.tv_contents);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// Offline, each image address is rewritten to a local file name: the path segments after
		// uploads/ joined by underscores. That name resolves against a base URL whose path is the
		// offline folder.
		assertTrue(html, html.contains("<img src=\"2026_05_bia.png\">"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + Utils.FOLDER,
				URI.create(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl).getPath());
	}

	@Test
	public void newsListOfflineShowsSavedThumbnails() throws Exception {
		ActivityMain main = startApp();
		goOffline(main);
		AbsListView news = list(open(main, "Tin khuyến mãi"), R.id.lv_news_list);
		// The thumbnail is saved after the list is already showing, so the row must pick it up
		// later; imageChanges polls for it.
		saveImage("news_2.png", "news_thumb_11");
		assertTrue(imageChanges((ImageView) rows(news).get(0).findViewById(R.id.iv_thumb_nail)));
	}

	@Test
	public void buyCardFillsChoicesSwitchesTabsChecksAndSendsTheForm() {
		ActivityMain main = startApp();
		View form = open(main, "Mua thẻ");
		Spinner city = (Spinner) form.findViewById(R.id.sp_city);
		// The spinner holds three provinces; the one at index 1 is sent below as id "2".
		assertEquals(3, city.getAdapter().getCount());
		assertEquals("Đà Nẵng", city.getAdapter().getItem(1));
		assertEquals(2, ((Spinner) form.findViewById(R.id.sp_paytype)).getAdapter().getCount());
		// Two card options are listed.
		assertEquals(2, ((ViewGroup) form.findViewById(R.id.list_card)).getChildCount());
		// The second tab hides the card layout and shows the other one; the first tab brings the
		// card layout back.
		form.findViewById(R.id.card2_btn).performClick();
		assertEquals(View.GONE, form.findViewById(R.id.card_layout).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.other_card_layout).getVisibility());
		form.findViewById(R.id.card1_btn).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.card_layout).getVisibility());

		// Empty fields are checked before the email format: "an@" passes the empty check but fails
		// the format check.
		assertEquals("Input data can not empty!", send(form));
		fillBuyer(form, "an@");
		assertEquals("Invalid email address!", send(form));
		fill(form, R.id.et_email, "an@example.com");
		// Choosing index 1 makes the order carry tinh-thanh "2".
		city.setSelection(1);
		assertEquals("Đặt mua thẻ thành công, mã đơn hàng 1", send(form));
		// The server records each posted form as a map from field name to value.
		Map<String, String> order = server.orders().get(0);
		assertEquals("Nguyễn An", order.get("ho-ten"));
		assertEquals("2", order.get("tinh-thanh"));
		// The pay type spinner is left on its first option, whose id is m1.
		assertEquals("m1", order.get("thanh-toan"));
	}

	@Test
	public void buyCardWithoutProvincesAsksForTheMissingInput() {
		ActivityMain main = startApp();
		// Stopping the server before opening the form leaves the province list empty.
		server.stop();
		View form = open(main, "Mua thẻ");
		// With no province to choose, the form still reports missing input even though every text
		// field is filled.
		assertEquals(0, ((Spinner) form.findViewById(R.id.sp_city)).getAdapter().getCount());
		fillBuyer(form, "an@example.com");
		assertEquals("Input data can not empty!", send(form));
	}

	private static void fillBuyer(View form, String email) {
		fill(form, R.id.et_name, "Nguyễn An");
		fill(form, R.id.et_address, "1 Lê Duẩn");
		fill(form, R.id.et_district, "Hải Châu");
		fill(form, R.id.et_phone, "0905123456");
		fill(form, R.id.et_email, email);
	}

	private static void fill(View form, int id, String value) {
		((EditText) form.findViewById(id)).setText(value);
	}

	/**
	 * Idles so the request and its alert finish before reading; each call reads only the most
	 * recent alert.
	 */
	private static String send(View form) {
		form.findViewById(R.id.btn_send).performClick();
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void notificationPageLoadsAndHidesProgressWhenFinished() {
		ActivityMain main = startApp();
		View screen = open(main, "Thông báo");
		WebView page = (WebView) screen.findViewById(R.id.wv_notification);
		// The page address comes from Const.URL_TNCS_TKM, passed as the drawer's "url" argument.
		assertEquals(Const.URL_TNCS_TKM, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_bar).getVisibility());
		// The web client's finish callback is called by hand; only that hides the progress bar.
		shadowOf(page).getWebViewClient().onPageFinished(page, Const.URL_TNCS_TKM);
		assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
	}

	@Test
	public void favouritesShowsFunctionIsBeingBuiltAndOkClosesIt() {
		ActivityMain main = startApp();
		// The last fixed entry shows a dialog instead of pushing a screen.
		choose(main, "Yêu thích");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogFunctionIsBeingBuilt);
		assertTrue(dialog.isShowing());
		// Tapping OK dismisses the dialog.
		dialog.findViewById(R.id.tv_ok).performClick();
		assertFalse(dialog.isShowing());
	}
}
