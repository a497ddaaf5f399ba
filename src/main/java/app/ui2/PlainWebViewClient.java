package app.ui2;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the in-app browser for a page that is not a subscription: every link the page
 * follows opens in the same web view, so the user stays in the app.
 */
public final class PlainWebViewClient extends WebViewClient {

    /**
     * False lets the web view itself load the link in place.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
