/*
 * Static helpers that send a content source to another app, a cast device or an in-app player.
 * openDeepLinkOrStore first tries the source's own app with a deep link, possibly offering a
 * Chromecast picker. If that does not launch, it falls back to startDeepLink with the app's launch
 * intent, or to openStoreListing. startDeepLink may first show an alert that the user can turn off
 * per source. Store pages are tried as a market URI and then as a web listing, after any tracking
 * URL has been loaded in a hidden WebView. createSourcePlayer picks a button handler class from
 * the configured embeddable value and the source id, and getSourceHandler looks up the registered
 * plugins.
 */
package app.data.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.strings.StringHelper;
import app.image2.ImageCache;
import app.callbacks.DeviceIdentifiers;
import app.config.DataManager;
import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.ui2.ExternalLinkWebViewClient;
import app.ui2.PlayerFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.chromecast.ChromecastDeviceInfo;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.roku.CastDiscovery;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SourceLauncher {
    /**
     * Registry searched by getSourceHandler. Entries are matched by sourceId and are cast to
     * SourcePlayerBase.
     */
    public static final ArrayList plugins = new ArrayList();

    static {
        plugins.add(new AmazonPrimeLauncher());
    }

    public static boolean canHandleUri(Uri uri) {
        // True when at least one installed activity, from any package, accepts a VIEW intent for
        // the URI.
        return !Application.instance.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", uri), 0).isEmpty();
    }

    /**
     * Opens the URI only with an activity from the source's own package. If the URI is null or
     * empty, no activity matches, or every launch throws ActivityNotFoundException, control falls
     * through to startDeepLink with the package's launch intent, or to the store listing when the
     * package has no launch intent.
     */
    public static void openDeepLinkOrStore(MainActivity mainActivity, Uri uri, Source source, ItemActions itemActions, long j) {
        PackageManager packageManager = Application.instance.getPackageManager();
        String play_store_package = source.getPlay_store_package();
        if (uri != null && !uri.toString().isEmpty()) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            if (!queryIntentActivities.isEmpty()) {
                for (ResolveInfo resolveInfo : queryIntentActivities) {
                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase(play_store_package)) {
                        intent.setComponent(new ComponentName(play_store_package, resolveInfo.activityInfo.name));
                        // 524288 is Intent.FLAG_ACTIVITY_NEW_DOCUMENT.
                        intent.setFlags(524288);
                        try {
                            // Source 65 offers a Chromecast picker when a cast deep link is configured
                            if (source.getId() == 65 && !DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
                                try {
                                    ABTestSettings aBTestSettings = DataManager.getInstance().abTestSettings;
                                    // The picker appears only when a cast deep link is configured
                                    // and discovery currently returns at least one device. Any
                                    // exception here is recorded, and the plain launch below runs
                                    // instead.
                                    if (aBTestSettings.getHuluChromecastDeeplink() != null && !CastDiscovery.getChromecastDevices(mainActivity).isEmpty()) {
                                        showChromecastPicker(uri.toString(), aBTestSettings.getHuluChromecastDeeplink(), mainActivity, itemActions, j, intent);
                                        return;
                                    }
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }
                            }
                            // A null itemActions means the activity starts the intent. Otherwise
                            // itemActions is cast to PlayerFragment, which starts it with j.
                            if (itemActions == null) {
                                mainActivity.startActivity(intent);
                            } else {
                                ((PlayerFragment) itemActions).startPlayerIntent(mainActivity, intent, j);
                            }
                            return;
                        } catch (ActivityNotFoundException e2) {
                            // The failure is recorded and the loop goes on to later matches in the
                            // same package before falling back.
                            FirebaseCrashlytics.getInstance().recordException(e2);
                        }
                    }
                }
            }
        }
        // Reached when no matching activity was launched. uri is passed along so startDeepLink can
        // tell whether a deep link was supplied at all.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(play_store_package);
        if (launchIntent == null) {
            openStoreListing(source, mainActivity);
            return;
        }
        startDeepLink(mainActivity, launchIntent, source, uri, itemActions, j);
    }

    /**
     * Returns true when the app in package str handles the URI's VIEW intent, or at least has a
     * launch intent. In the second case, if there is a non-empty URI and a title str3, a Failed
     * Deeplink analytics event is sent first. With str2 "X", str3 "T", str4 "2" and str5 "5", the
     * event carries "X Episodes" and "T - Season 2, Episode 5". If str4 is null or empty, it
     * carries "X Movies" and just "T".
     */
    public static boolean openInstalledApp(String str, String str2, String str3, String str4, String str5, Uri uri) {
        if (uri != null) {
            List<ResolveInfo> queryIntentActivities = Application.instance.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", uri), 0);
            if (!queryIntentActivities.isEmpty()) {
                Iterator<ResolveInfo> it = queryIntentActivities.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ResolveInfo next = it.next();
                    if (next.activityInfo.packageName.equalsIgnoreCase(str)) {
                        return true;
                    }
                }
            }
        }
        if (Application.instance.getPackageManager().getLaunchIntentForPackage(str) != null) {
            if (uri == null || Uri.EMPTY.equals(uri) || str3 == null) {
                return true;
            }
            if (str4 == null || str4.isEmpty()) {
                AnalyticsTracker.sendGaEvent("Failed Deeplink", null, StringHelper.concat(str2, " Movies"), str3, 0);
                return true;
            }
            AnalyticsTracker.sendGaEvent("Failed Deeplink", null, StringHelper.concat(str2, " Episodes"), str3 + " - Season " + str4 + ", Episode " + str5, 0);
            return true;
        }
        // False only when the package neither handles the URI nor has a launch intent.
        return false;
    }

    public static boolean isEmbeddable(Source source) {
        // Embeddable values 1 and 3 count; these are also the two values createSourcePlayer
        // branches on.
        return source.getEmbeddable() == 1 || source.getEmbeddable() == 3;
    }

    /**
     * Launches the source app's intent. The exception is when no deep link was given and the user
     * has not opted out: then it shows an alert saying deep linking is unsupported, with a Go to
     * App button.
     */
    public static void startDeepLink(MainActivity mainActivity, Intent intent, Source source, Uri uri, ItemActions itemActions, long j) {
        Boolean bool;
        ImageCache imageCache = LocalPrefsHolder.instance;
        long id = source.getId();
        String format = String.format("alert source: %d", new Object[]{Long.valueOf(id)});
        // The per-source key, for example "alert source: 65", is read only when present. As a
        // result, both a missing pref and a stored true show the alert.
        if (imageCache.hasPref(format)) {
            bool = imageCache.getPrefBoolean(format, true);
        } else {
            bool = null;
        }
        if (uri == null && (bool == null || bool.booleanValue())) {
            View inflate = mainActivity.getLayoutInflater().inflate(R.layout.source_alert, null);
            TextView textView = (TextView) inflate.findViewById(com.facebook.login.R.id.message);
            CheckBox checkBox = (CheckBox) inflate.findViewById(androidx.appcompat.R.id.checkbox);
            // A j of 0 is worded as a movie; any other value is worded as an episode.
            textView.setText(mainActivity.getString(R.string.sorry_app_does_not_support_deep_link, new Object[]{source.getName(), j == 0 ? "movie" : "episode"}));
            checkBox.setText(mainActivity.getString(R.string.dont_show_source_alert, new Object[]{source.getName()}));
            // The positive button's DialogClickListener receives the checkbox, intent and
            // callbacks so it can perform the launch. 17039360 is android.R.string.cancel, and
            // that button only closes the dialog.
            new AlertDialog.Builder(mainActivity, R.style.ThemeAlertDialog).setTitle((int) R.string.deep_linking_not_supported).setView(inflate).setPositiveButton("Go to App", new DialogClickListener(source, checkBox, intent, itemActions, mainActivity, j)).setNegativeButton(17039360, (DialogInterface.OnClickListener) null).show();
            return;
        }
        intent.setFlags(524288);
        // A failed launch is recorded and otherwise ignored.
        try {
            if (itemActions == null) {
                mainActivity.startActivity(intent);
            } else {
                ((PlayerFragment) itemActions).startPlayerIntent(mainActivity, intent, j);
            }
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the Play On dialog from the discovered Chromecast devices, with a This Device row
     * inserted at index 0. The adapter and DeviceClickListener share that one list, so row indices
     * line up. str is the original deep link used as the prefix, and str2 is the template.
     */
    public static void showChromecastPicker(String str, String str2, MainActivity mainActivity, ItemActions itemActions, long j, Intent intent) {
        ArrayList<ChromecastDeviceInfo> chromecastDevices = CastDiscovery.getChromecastDevices(mainActivity);
        chromecastDevices.add(0, new ChromecastDeviceInfo("This Device", "", (int) R.drawable.ic_phone_android_black_48dp));
        DevicePickerAdapter devicePickerAdapter = new DevicePickerAdapter((Context) mainActivity, chromecastDevices);
        AlertDialog.Builder title = new AlertDialog.Builder(mainActivity, R.style.ThemeAlertDialog).setTitle("Play On...");
        AlertDialog create = title.setAdapter(devicePickerAdapter, new DeviceClickListener(str2, chromecastDevices, str, intent, itemActions, mainActivity, j)).create();
        Display defaultDisplay = mainActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The dialog width is the screen width minus 20dp on each side, and its height wraps
        // content. For example, a 1080px-wide screen at density 3 gives 1080 - 60 * 2 = 960px.
        int i = point.x - (((int) TypedValue.applyDimension(1, 20.0f, mainActivity.getResources().getDisplayMetrics())) * 2);
        Window window = create.getWindow();
        // If the window is null, the dialog keeps its default size.
        if (window != null) {
            window.setLayout(i, -2);
        }
        InstanceIdHolder.instance.logDialog(create, "SourceService", null);
        create.show();
    }

    /**
     * On Kindle, the Amazon store URI is tried first. If that throws, the tracking URL is fired
     * and the market URI is tried, with the web listing as the last step. On other platforms, the
     * tracking URL and market URI come first, and the web listing is used only on
     * ActivityNotFoundException.
     */
    public static void openStoreListing(Source source, MainActivity mainActivity) {
        Intent intent;
        if (DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
            try {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("amzn://apps/android?asin=" + source.getAmazon_asin())));
            } catch (Exception e) {
                try {
                    if (source.getTracking_url() != null && !source.getTracking_url().isEmpty()) {
                        loadTrackingUrl(mainActivity, source.getTracking_url(), "");
                    }
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + source.getPlay_store_package())));
                } catch (ActivityNotFoundException e1) {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + source.getPlay_store_package())));
                }
            }
        } else {
            String play_store_package = source.getPlay_store_package();
            try {
                if (source.getTracking_url() != null && !source.getTracking_url().isEmpty()) {
                    loadTrackingUrl(mainActivity, source.getTracking_url(), "");
                }
                intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + play_store_package));
                intent.setFlags(524288);
                mainActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + play_store_package)));
            }
        }
    }

    /**
     * Uses the same market-then-web fallback as openStoreListing, but sends no tracking request.
     */
    public static void openPlayStore(MainActivity mainActivity, String str) {
        Intent intent;
        try {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + str));
            intent.setFlags(524288);
            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + str)));
        }
    }

    /**
     * Loads a tracking URL in a 1x1 WebView that this method never adds to a layout. Before
     * loading, it fills the placeholders: {androidid} and {googleaid} with device ids 1 and 2,
     * {welvibex_uid} with the logged-in user's uid or "0", and {premium_key} with str2.
     */
    public static void loadTrackingUrl(Activity activity, String str, String str2) {
        WebView webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        // 8 is View.GONE.
        webView.setVisibility(8);
        String deviceId = DeviceIdentifiers.getDeviceId(1);
        String deviceId2 = DeviceIdentifiers.getDeviceId(2);
        String str3 = "0";
        UserStorage userStorage = StorageHolder.INSTANCE;
        if (userStorage.isLoggedIn()) {
            str3 = userStorage.getUser().getUid();
        }
        String replace = str.replace("{androidid}", deviceId).replace("{googleaid}", deviceId2).replace("{welvibex_uid}", str3).replace("{premium_key}", str2);
        webView.setWebViewClient(new ExternalLinkWebViewClient(false));
        webView.loadUrl(replace);
    }

    /**
     * Maps the source's comma-joined type string to a display label. Matching is exact, so
     * "sub,free" or any unknown value gives an empty string.
     */
    public static String getAppTypeLabel(Source source) {
        Resources resources = Application.instance.getResources();
        String type = source.getType();
        switch (type) {
            case "free,cable":
                return resources.getString(R.string.app_free_cable);
            case "free,sub":
                return resources.getString(R.string.app_free_sub);
            case "pay":
                return resources.getString(R.string.app_buy_rent);
            case "sub":
                return resources.getString(R.string.app_sub);
            case "free":
                return resources.getString(R.string.app_free);
            case "cable":
                return resources.getString(R.string.app_cable);
            default:
                return "";
        }
    }

    /**
     * Returns the registered plugin whose sourceId equals the source id, or a new SourcePlayerBase
     * for any other source. Either way, callers get a non-null handler.
     */
    public static SourcePlayerBase getSourceHandler(Source source) {
        Iterator it = plugins.iterator();
        while (it.hasNext()) {
            SourcePlayerBase sourcePlayerBase = (SourcePlayerBase) it.next();
            if (sourcePlayerBase.sourceId == source.getId()) {
                return sourcePlayerBase;
            }
        }
        return new SourcePlayerBase((int) source.getId(), source.getName());
    }

    /**
     * Picks the button handler for a browse source. The configured source is checked first:
     * embeddable 3 gives the generic handler, and embeddable 1 gives BufferingPlayer for id 45,
     * EmbeddedVideoSource for id 132 and DashPlayer otherwise. Failing those, ids 4, 64, 16 and 26
     * get their own launchers, and everything else gets the generic handler.
     */
    public static SourceButtonHandler createSourcePlayer(MainActivity mainActivity, com.welvibex.android.model.browse.Source source, int i, long j, Video.Type type, String str, long j2, String str2, String str3, String str4, List list, List list2, String str5, ItemActions itemActions, PlaybackCallback playbackCallback) {
        Source configSource;
        try {
            configSource = SourcesStorageHolder.INSTANCE.getSourceById(source.getId());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            configSource = null;
        }
        if (configSource != null && configSource.getEmbeddable() == 3) {
            return new SourceButtonHandler(mainActivity, source, i, j, type, str, j2, str2, str3, str4, list, list2, str5, itemActions, playbackCallback);
        }
        if (configSource != null && configSource.getEmbeddable() == 1) {
            if (source.getId() == 45) {
                return new BufferingPlayer(mainActivity, source, i, j, type, str, j2, str2, str3, str4, list, list2, str5, itemActions, playbackCallback);
            }
            if (source.getId() == 132) {
                // EmbeddedVideoSource and SourceIdPlayer use a shorter constructor that drops str3
                // to str5 and both lists.
                return new EmbeddedVideoSource(mainActivity, source, i, j, type, str, j2, str2, itemActions, playbackCallback);
            }
            return new DashPlayer(mainActivity, source, i, j, type, str, j2, str2, str3, str4, list, list2, str5, itemActions, playbackCallback);
        }
        if (source.getId() == 4) {
            return new PlayStoreLauncher(mainActivity, source, i, j, type, str, j2, str2, str3, str4, list, list2, str5, itemActions, playbackCallback);
        }
        if (source.getId() == 64) {
            return new AndroidUrlPlayer(mainActivity, source, i, j, type, str, j2, str2, str3, str4, list, list2, str5, itemActions, playbackCallback);
        }
        if (source.getId() == 16) {
            return new AmazonWebLauncher(mainActivity, source, i, j, type, str, j2, str2, str3, str4, list, list2, str5, itemActions, playbackCallback);
        }
        if (source.getId() == 26) {
            return new SourceIdPlayer(mainActivity, source, i, j, type, str, j2, str2, itemActions, playbackCallback);
        }
        return new SourceButtonHandler(mainActivity, source, i, j, type, str, j2, str2, str3, str4, list, list2, str5, itemActions, playbackCallback);
    }
}
