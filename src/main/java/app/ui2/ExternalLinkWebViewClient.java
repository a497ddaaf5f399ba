/*
 * Keeps navigation inside the WebView, can hand store links to an outside activity, and destroys
 * the view when a page finishes without a tracked in-view navigation. The two flags form a small
 * state machine shared by onPageStarted, shouldOverrideUrlLoading and onPageFinished.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public final class ExternalLinkWebViewClient extends WebViewClient {
    public boolean pageLoaded = false;
    public boolean firstLoad = true;
    // open webpage in store app (e.g. Google Play for Play Store pages)
    public final boolean openInStore;

    public ExternalLinkWebViewClient(boolean openInStore) {
        this.openInStore = openInStore;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // In effect, a false pageLoaded destroys the view and a true one is reset to false. For
        // example, start, override, then finish keeps the view, and a later finish with no new
        // override destroys it.
        if (!pageLoaded) {
            firstLoad = true;
        }
        if (firstLoad && !pageLoaded) {
            webView.destroy();
        } else {
            pageLoaded = false;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        firstLoad = false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // An override that comes while firstLoad is still true, before any page has started, does
        // not mark a navigation.
        if (!firstLoad) {
            pageLoaded = true;
        }
        firstLoad = false;
        if (!openInStore || !(url.startsWith("market://") || url.startsWith("https://play.google.com"))) {
            webView.loadUrl(url);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // The VIEW intent is pinned to the store package's activity when one resolves;
            // otherwise it stays implicit.
            List<ResolveInfo> activities = webView.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (!activities.isEmpty()) {
                for (ResolveInfo info : activities) {
                    if (info.activityInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                        intent.setComponent(new ComponentName("com.android.vending", info.activityInfo.name));
                        intent.setFlags(1082130432);
                    }
                }
            }
            try {
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no activity handles the link
            }
        }
        // Returning true tells WebView that this method handled the URL.
        return true;
    }

}
