/*
 * Shows a scrolling list of news items, loaded from a remote list endpoint or, when the response
 * is empty, from a locally stored file named "file_news". onCreateView inflates the layout and
 * calls loadUI. loadUI either reattaches the existing adapter, when newsList already holds items,
 * or starts getNewsList. getNewsList runs a TaskUtils task: doInBackground fills newsList from the
 * JSON "data" array via Gson, then onPostExecute wraps an AdapterNewsList in a
 * ScaleInAnimationAdapter and sets it on the list view. newsList and scaleInAnimationAdapter are
 * fields, so a loaded list survives while this fragment instance lives.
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
import fun.app.store.utillife.adapter.AdapterNewsList;
import fun.app.store.utillife.data.News;
import fun.app.store.utillife.utils.RestClient;
import fun.app.store.utillife.utils.TaskUtils;
import fun.app.store.utillife.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNews extends BaseFragment {

    private static final String TAG = "FragmentNews";
    private LinearLayout rootView;
    private ListView listViewNews;
    private ScaleInAnimationAdapter scaleInAnimationAdapter;
    /**
     * Replaced wholesale by the Gson result on the background thread, then read by onPostExecute
     * on the UI thread.
     */
    private List<News> newsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // No parent is passed, so the inflated LinearLayout is returned unattached and the caller
        // adds it to the container.
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_news, null);

        loadUI();

        setFragmentName(getResources().getString(R.string.news_title));
        return rootView;
    }

    private void loadUI() {
        listViewNews = (ListView) rootView.findViewById(R.id.lv_news_list);
        // An empty list counts as not loaded, so after a fetch that produced no items, the next
        // view creation fetches again instead of reusing the adapter.
        if (newsList == null || newsList.size() == 0) {
            newsList = new ArrayList<News>();
            getNewsList();
        } else
            listViewNews.setAdapter(scaleInAnimationAdapter);
    }

    /**
     * The list is emptied first because a failed fetch never reassigns it, so onPostExecute then
     * shows an empty list rather than stale items.
     */
    private void getNewsList() {
        if (newsList == null)
            newsList = new ArrayList<News>();
        else
            newsList.clear();
        TaskUtils getNewsListTask = new TaskUtils(getActivity(), getResources().getString(
                R.string.loading_data)) {
            @Override
            protected Void doInBackground(Void... params) {
                RestClient restClient = new RestClient(
                        "https://promo.example/api//tin-khuyen-mai/list.php?pageSize=1000&pageIndex=1");
                try {
                    restClient.execute(RestClient.RequestMethod.GET);

                    String response = restClient.getResponse();
                    // An empty server response falls back to the cached file; if that is empty
                    // too, nothing is parsed and the list stays empty.
                    if (TextUtils.isEmpty(response)) {
                        response = Utils.getStringFromFile("file_news");
                    }

                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseObject = new JSONObject(response);
                        if (responseObject != null) {
                            // org.json throws when "data" is missing or not an array, and the
                            // catch below handles it.
                            JSONArray newsArray = responseObject.getJSONArray("data");
                            if (newsArray != null) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic type
                                // List<News>, so Gson builds News objects rather than untyped
                                // maps.
                                Type listType = new TypeToken<List<News>>() {
                                }.getType();
                                newsList = gson.fromJson(newsArray.toString(), listType);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the UI thread after doInBackground, so newsList is complete here, either
                // parsed items or the emptied list.
                scaleInAnimationAdapter = new ScaleInAnimationAdapter(new AdapterNewsList(
                        mainActivity,
                        newsList));
                // The animation adapter needs the list view it animates; each item's scale-in
                // starts after an initial 100 ms delay.
                scaleInAnimationAdapter.setAbsListView(listViewNews);
                scaleInAnimationAdapter.setInitialDelayMillis(100);
                listViewNews.setAdapter(scaleInAnimationAdapter);
            }
        };
        getNewsListTask.execute();
    }
}
