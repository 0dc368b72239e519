/*
 * Stand-in for the Google Maps API, which is not served: a plain map that keeps its markers, camera
 * and info window listener, and shows each marker as a label in its MapView.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {
	private GoogleMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xD8));
	}

	public void onCreate(Bundle savedInstanceState) {
		map = new GoogleMap(this);
	}

	public GoogleMap getMap() {
		return map;
	}

	/**
	 * Lifecycle calls do nothing here, unlike the real MapView.
	 */
	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
