/*
 * Opens a link in a Custom Tab inside a browser package picked from those installed, and hands the
 * link to a LinkFallback when none fits. The pick is stored in the static field
 * com.bumptech.glide.d.n, and while that field holds a name the search is skipped. The search
 * lists every activity that handles a generic web VIEW intent and keeps those whose package also
 * has a Custom Tabs service. It then narrows them with the rules in the do-while block.
 */
package app.ads2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.wrap.BrowserLauncher;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CustomTabsHelper {

    public static void openUrl(Activity activity, String url) {
        openUrlWithFallback(activity, url, new BrowserLauncher(url, 3));
    }

    public static void openUrlWithFallback(Activity activity, String url, LinkFallback fallback) {

        int animateIn = R.anim.fade_in;
        int animateOut = R.anim.fade_out;

        // The tab intent is built before the browser is known; its package is set only at launch.
        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .setStartAnimations(activity, animateIn, animateIn)
                .setExitAnimations(activity, animateOut, animateOut)
                .setShowTitle(true)
                .enableUrlBarHiding()
                .setToolbarColor(ContextCompat.getColor(activity, R.color.app_dark))
                .build();


        Uri uri = Uri.parse(url);


        String packageName = com.bumptech.glide.d.n;
        if (packageName == null) {
            PackageManager pm = activity.getPackageManager();

            String defaultViewHandlerPackageName = null;
            // A fixed web URL is used only to find general browsing handlers; the link being
            // opened plays no part in choosing the browser.
            Intent defaultIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
            ResolveInfo launchable = pm.resolveActivity(defaultIntent, 0);
            if (launchable != null) {
                defaultViewHandlerPackageName = launchable.activityInfo.packageName;
            }

            List<ResolveInfo> viewHandlers = pm.queryIntentActivities(defaultIntent, 0);

            List<String> packagesSupportingCustomTabs = new ArrayList<>();
            Iterator<ResolveInfo> resolveInfoIterator = viewHandlers.iterator();
            while (resolveInfoIterator.hasNext()) {
                ResolveInfo viewHandler = resolveInfoIterator.next();
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(viewHandler.activityInfo.packageName);
                // A package counts as a candidate only if a Custom Tabs service resolves inside
                // that package.
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(viewHandler.activityInfo.packageName);
                }
            }

            // The do-while(false) is a block that each rule leaves by break, so the first rule
            // that matches wins; if none matches, the field keeps the null it had on entry.
            do {

                if (packagesSupportingCustomTabs.isEmpty()) {
                    // Storing null means the next call runs the whole search again.
                    com.bumptech.glide.d.n = null;
                    break;
                }
                if (packagesSupportingCustomTabs.size() == 1) {
                    com.bumptech.glide.d.n = packagesSupportingCustomTabs.get(0);
                    break;
                }

                // Becomes true when any web handler's filter names data authorities and paths; the
                // default browser is then not taken on its own, and the fixed list decides.
                boolean activityIsRegisteredForWebIntents = false;
                if (!TextUtils.isEmpty(defaultViewHandlerPackageName)) {
                    try {
                        List<ResolveInfo> viewIntentHandlers = activity.getPackageManager().queryIntentActivities(defaultIntent, PackageManager.GET_RESOLVED_FILTER);
                        if (viewIntentHandlers != null && viewIntentHandlers.size() != 0) {
                            resolveInfoIterator = viewIntentHandlers.iterator();
                            do {
                                if (!resolveInfoIterator.hasNext()) {
                                    break;
                                }
                                ResolveInfo entry = resolveInfoIterator.next();
                                IntentFilter filter = entry.filter;
                                if (filter != null && filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0 && entry.activityInfo != null) {
                                    activityIsRegisteredForWebIntents = true;
                                    break;
                                }
                            } while (true);
                        }
                    } catch (RuntimeException e) {
                        // A failing query is logged and counted as finding no such handler.
                        Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                    }
                }

                // E.g. two candidates, with the default handler among them and no handler using
                // such a filter: the default handler's package is chosen.
                if (!activityIsRegisteredForWebIntents && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                    com.bumptech.glide.d.n = defaultViewHandlerPackageName;
                    break;
                }

                String sysBrowserCustomTabsSupport;
                sysBrowserCustomTabsSupport = "com.android.chrome";
                // Otherwise four fixed package names are tried in the order written, and the first
                // one found among the candidates is chosen.
                if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                    com.bumptech.glide.d.n = sysBrowserCustomTabsSupport;
                    break;
                }
                if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                    com.bumptech.glide.d.n = "com.chrome.beta";
                    break;
                }
                if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                    com.bumptech.glide.d.n = "com.chrome.dev";
                    break;
                }
                if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                    com.bumptech.glide.d.n = "com.google.android.apps.chrome";
                    break;
                }

            } while (false);

            packageName = com.bumptech.glide.d.n;
        }


        // null means no candidate fit, so the built intent goes unused and the fallback gets the
        // parsed URI.
        if (packageName == null) {
            fallback.onFallback(activity, uri);
        } else {
            intent.intent.setPackage(packageName);
            intent.launchUrl(activity, uri);
            // onSuccess runs only after launchUrl returns without throwing.
            fallback.onSuccess();
        }
    }

}
