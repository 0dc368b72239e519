/*
 * Finds products near the user and pins them on a map. When the view is built, the camera centres
 * on a last-known device fix if one exists. A background request then sends the current latitude
 * and longitude, with an optional category id, and gets back the product list and the full
 * category list. When it returns, each product with a position becomes a marker that carries its
 * title and promotion. Tapping a marker's info window finds the product by title and opens the
 * detail screen, passing its id and position through the activity's intent. The filter button
 * clears the markers and reruns the search limited to the chosen category.
 */
package fun.app.store.utillife.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fun.app.store.utillife.R;
import fun.app.store.utillife.data.Category;
import fun.app.store.utillife.data.Product;
import fun.app.store.utillife.utils.RestClient;
import fun.app.store.utillife.utils.SmartLog;
import fun.app.store.utillife.utils.TaskUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNearBy extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the minimum distance for requestLocationUpdates: moves shorter than 500 metres do
     * not trigger the listener.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 500;    // meters
    /**
     * 1000 * 60 = 60000 ms, the minimum gap between location updates.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;      // One minute
    private static final String TAG = "FragmentNearBy";

    private MapView mapView;
    private LinearLayout rootView;
    private GoogleMap map;
    /**
     * These start as fixed defaults and are overwritten by a last-known fix or by the location
     * listener. The request sends whatever values they hold when it runs.
     */
    private double latitude, longitude;

    /**
     * Each successful response replaces this list. The info-window click handler searches it by
     * title.
     */
    private List<Product> nearByProducts;
    /**
     * Filled by getCategories during every product search. onClick opens the filter only once this
     * list has entries.
     */
    private ArrayList<Category> categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_near_by, null);
        latitude = 10.1; // hard code, will get current location if had GPS
        longitude = 108.1; // hard code, will get current location if had GPS
        loadUI(savedInstanceState);
        setFragmentName(getResources().getString(R.string.tab_nearby));
        return rootView;
    }

    private void loadUI(Bundle savedInstanceState) {
        MapsInitializer.initialize(mainActivity);
        mapView = (MapView) rootView.findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        // Shows the device's own position on the map, with a button that moves the camera back to
        // it.
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);
        View filterButton = rootView.findViewById(R.id.btn_filter);
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(this);

        categoryList = new ArrayList<>();

        // onCreateView already runs on the UI thread, so runOnUiThread runs this at once instead
        // of queuing it. The first search passes an empty id, so it has no category filter.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getNearByProducts("");
            }
        });
        // The listener reads nearByProducts only when a window is tapped, by which time the search
        // may have filled the list.
        setupMapMarkerClickEvent();
    }

    private void setupMapMarkerClickEvent() {
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Titles link markers to products. The first product whose title equals the
                // marker's wins, so if two products share a title only the earlier one in the list
                // can be opened.
                if (nearByProducts != null && nearByProducts.size() > 0) {
                    for (int i = 0; i < nearByProducts.size(); i++) {
                        if (marker.getTitle().equals(nearByProducts.get(i).getTitle())) {
                            mainActivity.showProgressDialog();
                            // The extras are written onto the activity's own intent, so they stay
                            // there after this screen is left. The position comes from the
                            // product's first address.
                            mainActivity.getIntent()
                                    .putExtra("product_id", nearByProducts.get(i).getId());
                            mainActivity.getIntent()
                                    .putExtra("latitude", nearByProducts.get(i).getAddress().get(0).getVi_do());
                            mainActivity.getIntent()
                                    .putExtra("longitude", nearByProducts.get(i).getAddress().get(0).getKinh_do());
                            mainActivity.getIntent()
                                    .putExtra("title", nearByProducts.get(i).getTitle());
                            mainActivity.getIntent()
                                    .putExtra("description", nearByProducts.get(i).getPromotion());
                            mainActivity.pushFragment(new FragmentProductDetails(), true);
                            break;
                        }
                    }
                }

            }
        });
    }

    /**
     * Looks for a last-known fix, trying the network provider first and GPS only when the network
     * gave none. It also registers locationListener with each provider it asks. Any exception,
     * such as a SecurityException when location permission is missing, is printed and swallowed,
     * and latitude and longitude keep their earlier values.
     */
    private void getCurrentLocation() {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) mainActivity
                    .getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, nothing is requested and the camera stays where it is.
            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
            } else {

                // First get location from Network Provider
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);

                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // GPS is consulted only when the network provider returned no last-known fix,
                    // so a network fix, however old, takes precedence.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The camera moves only for a last-known fix. Fixes that arrive later through the listener
        // change the fields but not the view. Of the two animations, the zoom-14 one is issued
        // last, so the camera ends at zoom 14.
        if (location != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                            location.getLongitude()),
                    13));
            CameraPosition cameraPosition = new CameraPosition.Builder().target(
                    new LatLng(location.getLatitude(),
                            location.getLongitude()))
                    .zoom(14).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Only onLocationChanged does anything: it stores the newest fix for the next search request.
     * onDestroy unregisters this listener.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * The list is emptied before the request. If the request fails, onPostExecute finds the empty
     * list and adds no markers from the previous search.
     */
    private void getNearByProducts(final String categoryId) {
        if (nearByProducts == null) {
            nearByProducts = new ArrayList<>();
        } else {
            nearByProducts.clear();
        }
        getCurrentLocation();
        // doInBackground sends the product request and then fetches the categories. onPostExecute,
        // which runs after it returns, adds the markers.
        TaskUtils getNearByProductsTask = new TaskUtils(getActivity(), getResources().getString(R.string.loading_data)) {
            @Override
            protected Void doInBackground(Void... params) {
                RestClient restClient = new RestClient("https://shop.example/api/diem-uu-dai/category.php");
                // Coordinates are sent as decimal text; for example, the default 10.1 is sent as
                // "10.1".
                restClient.addParam("latitude", "" + latitude);
                restClient.addParam("longitude", "" + longitude);
                // An empty or blank id, as in the first search, adds no cateid parameter, so the
                // request carries only the coordinates.
                if (!categoryId.trim().equals("")) {
                    restClient.addParam("cateid", categoryId);
                }
                try {
                    restClient.execute(RestClient.RequestMethod.GET);
                    String response = restClient.getResponse();
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseObject = new JSONObject(response);
                        if (responseObject != null) {
                            // The body must be an object whose "data" member is the product array.
                            // getJSONArray throws if that member is missing, and control goes to
                            // the catch block with the list still empty.
                            JSONArray productArray = responseObject.getJSONArray("data");
                            if (productArray != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<Product>>() {
                                }.getType();
                                nearByProducts = gson.fromJson(productArray.toString(), listType);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SmartLog.e("get nearby products error", e.getMessage());
                }
                // Categories are reloaded on every search, filtered ones included, in the same
                // background step.
                getCategories();
                return super.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                int length = nearByProducts.size();
                for (int i = 0; i < length; i++) {
                    // A product whose first address has no position gets no marker.
                    if (TextUtils.isEmpty(nearByProducts.get(i).getFirstAddress().getVi_do())
                            || TextUtils.isEmpty(nearByProducts.get(i).getFirstAddress().getKinh_do())) {
                        continue;
                    }
                    // Each product gets one marker, at its first address only. getVi_do is parsed
                    // as the latitude and getKinh_do as the longitude.
                    addMarker(Double.parseDouble(nearByProducts.get(i).getAddress().get(0).getVi_do()),
                            Double.parseDouble(nearByProducts.get(i).getAddress().get(0).getKinh_do()),
                            nearByProducts.get(i).getTitle(), nearByProducts.get(i).getPromotion());
                }
            }
        };
        getNearByProductsTask.execute();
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
        // The MapView needs the host's lifecycle calls passed on to it in order to start and stop
        // drawing.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing locationListener ends the updates that getCurrentLocation registered, so fixes
        // no longer reach a destroyed fragment.
        mapView.onDestroy();
        ((LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE))
                .removeUpdates(locationListener);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Runs inside the search's doInBackground, not as a task of its own. The list is cleared
     * first, so after a failed request the filter button finds it empty and does nothing.
     */
    private void getCategories() {
        categoryList.clear();
        RestClient restClient = new RestClient("https://shop.example/api/diem-uu-dai/category.php?type=list");
        try {
            restClient.execute(RestClient.RequestMethod.GET);
            String response = restClient.getResponse();
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject != null) {
                    // getJSONArray throws when "data" is missing, which sends control to the catch
                    // block with the list still empty.
                    JSONArray categoryArray = responseObject.getJSONArray("data");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Category>>() {
                    }.getType();
                    categoryList = gson.fromJson(categoryArray.toString(), listType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SmartLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Names are added in categoryList order, so the tapped position indexes straight back into
     * categoryList. For example, tapping the third name selects categoryList.get(2).
     */
    private void showFilter() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setIcon(R.drawable.ic_launcher);
        builderSingle.setTitle("Select One Name:-");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < categoryList.size(); i++) {
            arrayAdapter.add(categoryList.get(i).getName());
        }

        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (map != null) {
                            // The old markers are removed before the filtered search adds its own.
                            map.clear();
                        }
                        if (categoryList != null) {
                            String categoryId = categoryList.get(which).getId();
                            getNearByProducts(categoryId);
                        }
                    }
                });

        builderSingle.show();
    }

    @Override
    public void onClick(View v) {
        // The button does nothing until a search has loaded at least one category.
        if (categoryList != null && categoryList.size() > 0) {
            showFilter();
        }
    }
}
