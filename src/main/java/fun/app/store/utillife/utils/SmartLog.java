/*
 * Logs at error level; a null message is logged as the text "null".
 */
package fun.app.store.utillife.utils;

import android.util.Log;

public class SmartLog {

	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
