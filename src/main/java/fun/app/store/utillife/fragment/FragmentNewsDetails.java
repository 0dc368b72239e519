/*
 * Shows one news article in a WebView, using the id passed in the hosting activity's intent extra
 * "news_id". When a network is reported connected, it loads the mobile page for that id. Otherwise
 * it reads a cached HTML file named "news_" plus the id and points every img tag at a cached file
 * name. It then loads the result with a file base URL, so those relative names resolve to files on
 * external storage.
 */
package fun.app.store.utillife.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import fun.app.store.utillife.R;
import fun.app.store.utillife.data.FullNews;
import fun.app.store.utillife.utils.Utils;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FragmentNewsDetails extends BaseFragment {

    private static final String TAG = "FragmentNewsDetails";
    private LinearLayout rootView;
    private WebView webViewContent;
    private FullNews news;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_news_details, null);

        loadUI();

        return rootView;
    }

    private void loadUI() {
        webViewContent = (WebView) rootView.findViewById(R.id.tv_contents);
        // The id comes from the activity's intent, not from fragment arguments; a missing extra is
        // null and concatenates as "null".
        String newsId = mainActivity.getIntent().getStringExtra("news_id");
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webViewContent.setWebViewClient(new WebViewClient());
        if (Utils.isNetworkConnected(getActivity())) {
            webViewContent.loadUrl("http://www.promo.example/mobile-tin-km?post=" + newsId);
        } else {
            webViewContent.getSettings().setAllowFileAccess(true);
            try {
                String fileName = "news_" + newsId;
                // Rejects ids that carry path separators: for id "../x" the name is "news_../x"
                // but File.getName() gives "x", so the method returns and the WebView stays blank.
                if (!fileName.equals(new File(fileName).getName())) {
                    return;
                }
                String html = Utils.getFileUTF8(fileName);

                // Create a jsoup Document from the HTML file, and select all elements with a src attribute
                Document doc = Jsoup.parse(html);
                Elements media = doc.select("[src]");

                // Point each image at its locally cached copy: drop the server prefix and
                // replace the remaining slashes with underscores
                for (Element src : media) {
                    if (src.tagName().equals("img")) {
                        String imagePath = src.attr("src");
                        imagePath = imagePath.replace("http://www.promo.example/wp-content/uploads/", "");
                        imagePath = imagePath.replace("/", "_");
                        src.attr("src", imagePath);
                    }
                }
                // Re-export the modified document as a String
                html = doc.html();

                // The relative image names set above resolve against this directory: the external
                // storage root plus Utils.FOLDER.
                String baseUrl = "file://" + Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + Utils.FOLDER;

                webViewContent.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            } catch (Exception e) {
                // Any failure, such as a missing cache file or a parse error, is only printed and
                // leaves the WebView empty.
                e.printStackTrace();
            }
        }
    }
}
