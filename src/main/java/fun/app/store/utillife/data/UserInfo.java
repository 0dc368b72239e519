/*
 * Parameter names that FragmentBuyCard.sendInfo uses for its POST fields; they are static but not
 * final, so any code may reassign them.
 */
package fun.app.store.utillife.data;

public class UserInfo {
	public static String NAME = "ho-ten";
	public static String ADDRESS = "dia-chi";
	public static String PROVINCE = "tinh-thanh";
	public static String DISTRICT = "quan-huyen";
	public static String EMAIL = "email";
	public static String PHONE = "dien-thoai";
	public static String PAYMENT = "thanh-toan";
}
