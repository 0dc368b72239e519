package fun.app.store.utillife.common;

/**
 * String constants for tab identifiers, API endpoints and keys. Every endpoint except URL_TNCS_TKM
 * is built on URL_BASE, so changing URL_BASE moves them all.
 */
public class Const {

	/**
	 * Tab identifiers are compared by string value, so these strings must stay unique.
	 */
	public static final String TAB_IDENTIFIER_CATEGORY = "tab_category";
	public static final String TAB_IDENTIFIER_NEAR_BY = "tab_near_by";
	public static final String TAB_IDENTIFIER_BUY_CARD = "tab_buy_card";
	public static final String TAB_IDENTIFIER_FAVORITE = "tab_favorite";
	public static final String TAB_IDENTIFIER_NOTIFICATION = "tab_notification";
	public static final String TAB_IDENTIFIER_NEWS = "tab_news";

	/** URL base for request data API */

	public static final String URL_BASE = "https://promo-portal.example/api/";

	/* URL for get category list */
	public static final String URL_CATEGORY = URL_BASE
			+ "diem-uu-dai/category.php?type=list";

	/* URL for get all product list */
	public static final String URL_PRODUCTS = URL_BASE
			+ "diem-uu-dai/category.php";

	/* URL for get product details */
	public static final String URL_PRODUCT_DETAILS = URL_BASE
			+ "product/detail.php";

	/* URL for get near by */
	public static final String URL_PRODUCT_NEARBY = URL_BASE
			+ "product/nearby";

	/* Location keys */
	public static final String KEY_LAT = "latitude";
	public static final String KEY_LONG = "longitude";

	/* key for pass data to other activities */
	public static final String KEY_TITLE = "title";
	public static final String KEY_CATEGORY_NAME = "category_name";
	public static final String KEY_DES = "description";

	/*
	 * TKM function
	 */
	public static final String URL_TNCS_PROVINCE = URL_BASE
			+ "diem-uu-dai/category.php?type=list_tt";
	/**
	 * Receives the POST built in FragmentBuyCard.sendInfo, with keys from UserInfo.
	 */
	public static final String URL_TNCS_BUY = URL_BASE + "mua-the/insert.php";
	/**
	 * A full address of its own, plain http, not built from URL_BASE.
	 */
	public static final String URL_TNCS_TKM = "http://www.promo-portal.example/mobile-tin-km";
	public static final String URL_TNCS_NEWS_DETAIL = URL_BASE
			+ "tin-khuyen-mai/detail.php";
	/**
	 * FragmentBuyCard loads its card images from this endpoint, reading the "data" array.
	 */
	public static final String URL_TNCS_SLIDE = URL_BASE
			+ "slides/slide-header.php";

	/* URL for get news list */
	public static final String URL_NEWS = URL_BASE
			+ "/tin-khuyen-mai/list.php";

	/* URL for get news details */
	public static final String URL_NEWS_DETAILS = URL_BASE + "news/detail";
}
