/*
 * Returns the display width in pixels from the given context's resources.
 */
package fun.app.store.utillife.utils;

import android.content.Context;

public class DeviceManager {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
