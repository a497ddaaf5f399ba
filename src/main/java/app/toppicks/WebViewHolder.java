/*
 * Holds the WebView of one list row, and clears that row's padding and background when the holder
 * is built; lastPosition starts at -1.
 */
package app.toppicks;

import android.webkit.WebView;
import android.widget.LinearLayout;

import app.binding.WebViewBinding;

public final class WebViewHolder extends BaseViewHolder {
    public final WebView webView;
    public int lastPosition = -1;

    public WebViewHolder(WebViewBinding binding) {
        super(binding.rootView);
        webView = binding.webView;
        final LinearLayout item = binding.rootView;
        item.setPadding(0, 0, 0, 0);
        item.setBackground(null);
    }
}
