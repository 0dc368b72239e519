/*
 * Loads the category list in a background task, falling back to a locally saved copy when the
 * server reply is empty. The result is shown in a grid whose items scale in with an animation. The
 * list field is replaced by the parsed result in the background and read by onPostExecute to build
 * the adapter.
 */
package fun.app.store.utillife.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import fun.app.store.utillife.R;
import fun.app.store.utillife.adapter.AdapterCategoryList;
import fun.app.store.utillife.common.Const;
import fun.app.store.utillife.data.Category;
import fun.app.store.utillife.utils.RestClient;
import fun.app.store.utillife.utils.SmartLog;
import fun.app.store.utillife.utils.TaskUtils;
import fun.app.store.utillife.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCategory extends BaseFragment {
	private static final String TAG = "FragmentCategory";
	private LinearLayout rootView;
	private List<Category> categoryList;
	private GridView gridView;
	private ScaleInAnimationAdapter scaleInAnimationAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_category, null);
		loadUI();
		setFragmentName(getResources().getString(R.string.tab_category));
		return rootView;
	}

	private void loadUI() {
		gridView = (GridView) rootView.findViewById(R.id.gv_category);
		// Starts empty so the grid gets a non-null list even if loading fails; getCategories then
		// clears it again.
		categoryList = new ArrayList<Category>();
		getCategories();
	}

	private void getCategories() {
		if (categoryList == null) {
			categoryList = new ArrayList<Category>();
		} else {
			categoryList.clear();
		}

		TaskUtils getCategoryListTask = new TaskUtils(getActivity(),
				getResources().getString(R.string.loading_data)) {
			@Override
			protected Void doInBackground(Void... params) {
				RestClient restClient = new RestClient(Const.URL_CATEGORY);
				SmartLog.e(TAG, "URL ---> " + Const.URL_CATEGORY);
				try {
					restClient.execute(RestClient.RequestMethod.GET);
					String response = restClient.getResponse();
					SmartLog.e(TAG, "response ---> " + response);
					// Only an empty reply triggers the saved file_category copy; if execute
					// throws, the catch runs and no fallback is tried.
					if(TextUtils.isEmpty(response)){
						response = Utils.getStringFromFile("file_category");
					}
					if (!TextUtils.isEmpty(response)) {
						JSONObject responseObject = new JSONObject(response);
						if (responseObject != null) {
							JSONArray categoryArray = responseObject.getJSONArray("data");
							Gson gson = new Gson();
							Type listType = new TypeToken<List<Category>>() {
							}.getType();
							// Replaces the list reference instead of filling the cleared one, so
							// the adapter built later sees the parsed list.
							categoryList = gson.fromJson(categoryArray.toString(), listType);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					SmartLog.e(TAG, e.getMessage());
				}
				return super.doInBackground(params);
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				scaleInAnimationAdapter = new ScaleInAnimationAdapter(
						new AdapterCategoryList(getActivity(), categoryList));
				// The animation adapter is tied to the grid before the grid receives it, and item
				// animations start after a 400 ms initial delay.
				scaleInAnimationAdapter.setAbsListView(gridView);
				scaleInAnimationAdapter.setInitialDelayMillis(400);
				gridView.setAdapter(scaleInAnimationAdapter);
			}
		};

		getCategoryListTask.execute();
	}
}
