/*
 * Shows one place on a map. The place's latitude, longitude, title and description arrive as
 * string arguments, and the fragment drops one red marker there and zooms the camera onto it. The
 * marker code appears twice: once when the view is built and once after the activity is created.
 * The isAdded flag makes whichever of the two first runs with usable coordinates the only one that
 * adds the marker. The embedded MapView is driven by passing the fragment's lifecycle callbacks on
 * to it.
 */
package fun.app.store.utillife.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import fun.app.store.utillife.R;

public class FragmentLocation extends BaseFragment {

    private static final String TAG = "FragmentLocation";
    private MapView mapView;
    private LinearLayout rootView;
    private GoogleMap map;
    private String mLatitude, mLongitude, mTitle, mDescription;
    /**
     * Set once a marker has been placed, so the other placement path does not add a second marker
     * on the same map.
     */
    private boolean isAdded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_near_by, null);
        loadUI(savedInstanceState);
        setFragmentName(getResources().getString(R.string.tab_nearby));
        return rootView;
    }

    /**
     * On a fresh fragment the coordinate fields are still null here, because onCreateView runs
     * before onActivityCreated reads the arguments. So this branch only fires when the same
     * instance already holds coordinates from an earlier pass.
     */
    private void loadUI(Bundle savedInstanceState) {
        MapsInitializer.initialize(mainActivity);
        mapView = (MapView) rootView.findViewById(R.id.mapview);
        // The MapView has to receive onCreate before getMap is asked for its map.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude) && !isAdded) {
            isAdded = true;
            addMarker(Double.parseDouble(mLatitude),
                    Double.parseDouble(mLongitude),
                    mTitle, mDescription);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mLatitude),
                            Double.parseDouble(mLongitude)),
                    13));

            // This animation starts straight after the zoom-13 one on the same point, so the
            // camera ends at zoom 14.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(Double.parseDouble(mLatitude),
                            Double.parseDouble(mLongitude)))
                    .zoom(14).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The coordinate strings must parse with Double.parseDouble: text such as "10.5" works,
        // and non-numeric text throws.
        Bundle bundle = getArguments();
        mLatitude = bundle.getString("latitude");
        mLongitude = bundle.getString("longitude");
        mTitle = bundle.getString("title");
        mDescription = bundle.getString("description");
        // A product without a position shows the map without a marker.
        if (!isAdded && map != null && !TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)) {
            isAdded = true;
            addMarker(Double.parseDouble(mLatitude),
                    Double.parseDouble(mLongitude),
                    mTitle, mDescription);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mLatitude),
                            Double.parseDouble(mLongitude)),
                    13));

            CameraPosition cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(Double.parseDouble(mLatitude),
                            Double.parseDouble(mLongitude)))
                    .zoom(14).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Hue 0 in defaultMarker gives the red marker. When there is no map, the options are built and
     * then dropped.
     */
    private void addMarker(double latitude, double longitude, String title, String discount) {
        MarkerOptions marker = new MarkerOptions().position(
                new LatLng(latitude,
                        longitude))
                .title(title)
                .snippet(discount)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0F));
        if (map != null) {
            map.addMarker(marker);
        }
    }

    @Override
    public void onResume() {
        // Passed on so that the map starts drawing and resumes its own updates.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
