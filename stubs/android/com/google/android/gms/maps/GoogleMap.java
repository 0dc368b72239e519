/*
 * Stand-in for the Google Maps API, which is not served: a plain map that keeps its markers, camera
 * and info window listener, and shows each marker as a label in its MapView.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private CameraPosition cameraPosition;
	private boolean myLocationEnabled;

	GoogleMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Only stores the flag and draws no location dot.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	/** Shows the marker as a label in the map view; a click on the label is its info window click. */
	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options);
		TextView label = new TextView(mapView.getContext());
		label.setText(marker.getTitle() + "\n" + marker.getSnippet());
		label.setTextColor(Color.HSVToColor(new float[] { options.getIcon().hue, 1f, 0.6f }));
		label.setPadding(16, 8, 16, 8);
		label.setTag(marker);
		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInfoWindowClickListener != null) {
					onInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		mapView.addView(label);
		return marker;
	}

	public void clear() {
		mapView.removeAllViews();
	}

	/**
	 * Takes the position at once, where the real map animates over time.
	 */
	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
