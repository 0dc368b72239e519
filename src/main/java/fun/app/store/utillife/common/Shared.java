/*
 * Process-wide category list read by ViewPagerAdapter; it is null until something assigns it.
 */
package fun.app.store.utillife.common;

import fun.app.store.utillife.data.Category;

import java.util.List;

public class Shared {

	public static List<Category> categoryList;

}
