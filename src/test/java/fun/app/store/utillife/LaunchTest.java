/*
 * Checks the category list that launch builds in Shared.categoryList. From the server, the expired
 * category is left out and "Quanh đây" is put first. With the server stopped, the saved
 * file_category JSON is used instead, and its "Gần hết hạn" entry is dropped as well.
 */
package fun.app.store.utillife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fun.app.store.utillife.common.Shared;
import fun.app.store.utillife.data.Category;
import fun.app.store.utillife.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LaunchTest extends AppTestSupport {

	/**
	 * Reads Shared.categoryList as the launch left it; AppTestSupport resets it to null before
	 * each test.
	 */
	private static List<String> categoryNames() {
		List<String> names = new ArrayList<String>();
		for (Category category : Shared.categoryList) {
			names.add(category.getName());
		}
		return names;
	}

	@Test
	public void launchLoadsCategoriesWithoutExpiredAndNearbyFirst() {
		ActivityMain main = startApp();
		assertEquals(List.of("Quanh đây", "Nhà hàng - Cafe", "Ô tô - Xe máy", "Sức khoẻ - Spa", "Du lịch - Khách sạn"),
				categoryNames());
		assertFalse(main.isFinishing());
	}

	@Test
	public void launchFallsBackToSavedCategoriesWhenServerAnswersNothing() throws Exception {
		// Saved before the app starts, so the file is there when the fetch returns nothing.
		Utils.saveFile("{\"data\":[{\"id\":\"7\",\"name\":\"Gần hết hạn\"},{\"id\":\"8\",\"name\":\"Dịch vụ\"}]}",
				"file_category");
		// Stopping the server makes the category request fail, which triggers the fallback.
		server.stop();
		startApp();
		assertEquals(List.of("Quanh đây", "Dịch vụ"), categoryNames());
	}
}
