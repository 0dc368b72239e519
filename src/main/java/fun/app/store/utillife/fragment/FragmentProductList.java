/*
 * Lists the products of one category, fetched afresh each time the view is created. The background
 * task sends "cateid" to the category endpoint. The id comes from the activity's intent extra "id"
 * or, failing that, from setCategoryId. An empty response falls back to a cached file named after
 * the id. The JSON "data" array is parsed into productList with Gson, and onPostExecute shows it
 * through an AdapterProductList wrapped in a ScaleInAnimationAdapter. When the intent has no "id",
 * setCategoryId must be called before the view is created.
 */
package fun.app.store.utillife.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import fun.app.store.utillife.R;
import fun.app.store.utillife.adapter.AdapterProductList;
import fun.app.store.utillife.data.Product;
import fun.app.store.utillife.utils.RestClient;
import fun.app.store.utillife.utils.SmartLog;
import fun.app.store.utillife.utils.TaskUtils;
import fun.app.store.utillife.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentProductList extends BaseFragment {

    private static final String TAG = "FragmentProductList";
    private LinearLayout rootView;
    private ListView listViewProducts;
    private ScaleInAnimationAdapter scaleInAnimationAdapter;
    private List<Product> productList;
    /**
     * Only stored and returned by its accessors.
     */
    private String categoryName;
    /**
     * Used only when the hosting activity's intent has no "id" extra.
     */
    private String categoryId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_product_list, null);

        loadUI();

        return rootView;
    }

    private void loadUI() {
        listViewProducts = (ListView) rootView.findViewById(R.id.lv_products);
        // A fresh list on every view creation means products are always fetched again; earlier
        // results are never reused.
        productList = new ArrayList<Product>();

        getProducts();
    }

    private void getProducts() {
        // Emptied first so that a failed fetch, which never reassigns the list, shows an empty
        // list.
        if (productList == null)
            productList = new ArrayList<Product>();
        else
            productList.clear();

        TaskUtils getProductsTask = new TaskUtils(getActivity(), getResources().getString(
                R.string.loading_data)) {
            @Override
            protected Void doInBackground(Void... params) {
                RestClient restClient = new RestClient("https://promo.example/api/diem-uu-dai/category.php");
                // This local shadows the field, and the intent extra wins. For example, an intent
                // "id" of "7" and setCategoryId("3") send cateid=7.
                String categoryId = mainActivity.getIntent().getStringExtra("id");
                if (categoryId == null)
                    categoryId = getCategoryId();
                restClient.addParam("cateid", categoryId);
                try {
                    restClient.execute(RestClient.RequestMethod.GET);

                    String response = restClient.getResponse();
                    SmartLog.e(TAG, response);
                    if (TextUtils.isEmpty(response)) {
                        // The cache name follows the id: id "7" reads "file_category_dt_7", and a
                        // null id reads "file_category_dt_null".
                        response = Utils.getStringFromFile("file_category_dt_" + categoryId);
                    }

                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseObject = new JSONObject(response);
                        if (responseObject != null) {
                            // org.json throws when "data" is missing or not an array; the catch
                            // below handles it.
                            JSONArray productArray = responseObject.getJSONArray("data");
                            if (productArray != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<Product>>() {
                                }.getType();
                                // Replaces the list object outright, so onPostExecute sees only
                                // this parsed result.
                                productList = gson.fromJson(productArray.toString(), listType);
                            }
                        }
                    }

                } catch (Exception e) {
                    // A failure is both printed and logged, and the list stays empty from the
                    // clear above.
                    e.printStackTrace();
                    SmartLog.e(TAG, e.getMessage());
                }
                return super.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the UI thread once doInBackground has finished, so productList is final
                // here.
                scaleInAnimationAdapter = new ScaleInAnimationAdapter(new AdapterProductList(
                        mainActivity, productList));
                scaleInAnimationAdapter.setAbsListView(listViewProducts);
                scaleInAnimationAdapter.setInitialDelayMillis(100);
                listViewProducts.setAdapter(scaleInAnimationAdapter);
            }
        };
        getProductsTask.execute();
    }

    @Override
    public void onResume() {
        // Only delegates; resuming does not reload, so products come only from the fetch started
        // in onCreateView.
        super.onResume();
    }
}
