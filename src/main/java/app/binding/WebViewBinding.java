/*
 * Pairs a LinearLayout root with a WebView. layoutType is only stored as passed, and getRoot
 * always returns rootView.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
    public final int layoutType;
    public final LinearLayout rootView;

    public final WebView webView;

    public WebViewBinding(LinearLayout rootView, WebView webView, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
