/*
 * Displays the web page whose address arrives in the fragment argument "url" in a WebView, hiding
 * the progress bar once the page finishes loading. With no arguments the URL is the empty string.
 */
package fun.app.store.utillife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import fun.app.store.utillife.R;

public class FragmentNotification extends BaseFragment {

    private LinearLayout rootView;
    private WebView wvNotification;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_notification, null);

        String url = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to the empty string when the key is absent.
            url = bundle.getString("url", "");
        }
        loadUI(url);
        return rootView;
    }

    private void loadUI(String url) {
        wvNotification = (WebView) rootView.findViewById(R.id.wv_notification);
        // onPageFinished hides the progress bar; the URL override only defers to the default
        // WebViewClient behaviour.
        wvNotification.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // onPageFinished arrives later through the UI thread's message loop, so progressBar is
        // assigned on the next line before the callback can use it.
        wvNotification.loadUrl(url);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }
}
