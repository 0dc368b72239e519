/*
 * Stand-in for the Google Maps API, which is not served: a plain map that keeps its markers, camera
 * and info window listener, and shows each marker as a label in its MapView.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	public static int initialize(Context context) {
		return 0;
	}
}
