/*
 * Makes the back key step back through a WebView's history while there is any, and otherwise
 * leaves back to the default handling.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

public final class WebViewBackKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is handled; key-up always returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final WebView web = (WebView) view;
            if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
                web.goBack();
                return true;
            }
        }
        return false;
    }
}
