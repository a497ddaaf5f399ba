/*
 * Manages ad slots for a fragment screen, keyed by placement number, and fills them with banner,
 * native or web-page ads. It also sets up the toolbar, window insets, scroll state and a
 * cache-file name for the fragment. setupAdLayout registers the slots and restores the saved
 * state. onViewCreated then runs loadAdsForPlacements, which walks `ads` and hands each entry to
 * loadAd. requestAds starts the fetch for the ad list, guarded by the shared adState and adRequest
 * fields; onStop cancels that fetch and onDestroyView tears the slots down. Overriding hooks such
 * as getAdView, getContent, hasOwnToolbar and getTopOffset change which of these steps run.
 */
package app.ui2;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.NotLoggedInException;
import com.welvibex.android.api.ads.AdsResponse;
import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.android.model.ads.Ads;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import app.ads2.ThemeColors;
import app.appmanager.AppManagerFragment;
import app.browse.filter.FilteredBrowseFragment;
import app.callbacks.ApiResponseCallback;
import app.callbacks.DeviceIdentifiers;
import app.config.DataManager;
import app.intro.NorsaBexFragment;
import app.intro.PremiumIntroFragment;
import app.intro.ReferenceKind;
import app.lib.call.ApiCall;
import app.lib.task.ApiCallback;
import app.lib.task.CacheFiles;
import app.lib.task.PrefixFilter;
import app.toppicks.TopPicksFragment;
import clip.browse.ClipsFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.events.InsetsChangedEvent;
import scroll.ScrollState;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/*  Base class for fragments that display ads */
public abstract class BaseAdFragment extends Fragment implements MainActivityObserver {
    /**
     * Slot containers keyed by placement: 0 for "topad" and 2 for "overlay" entries, while loadAd
     * also sizes key 1. setupAdLayout registers key 2 here, and onDestroyView clears the whole
     * array.
     */
    public final SparseArray<AdContainer> adSlots = new SparseArray<>();
    /** While this is true, Facebook ads are not loaded. */
    public boolean suspended = false;
    /**
     * When true, requestAds goes ahead even if the fragment is not attached and active.
     */
    public boolean loadPending;

    /**
     * Restored in onCreate and saved in onSaveInstanceState, but only for ToolbarScrollFragment or
     * ScrollableFragment subclasses.
     */
    public final ScrollState scrollState = new ScrollState();

    /**
     * Ad list read by loadAdsForPlacements; while it is null, nothing is placed in any slot.
     */
    public Ads ads;

    /**
     * Name of this fragment's cache file. It is created lazily in onSaveInstanceState, restored in
     * onCreate and setupAdLayout, and used by clearCacheFiles as a name prefix.
     */
    public String fileCacheName;

    /**
     * Deletes every file in the cache directory that PrefixFilter accepts for fileCacheName. A
     * null or empty name returns without touching any file.
     */
    public void clearCacheFiles() {
        if (fileCacheName == null || fileCacheName.isEmpty()) {
            return;
        }

        File internalStorage = CacheFiles.getCacheDirectory();

        File[] cacheFiles = internalStorage.listFiles(new PrefixFilter(fileCacheName));

        // File.listFiles returns null when the directory is missing or cannot be read, so nothing
        // is deleted in that case.
        if (cacheFiles != null) {
            for (File cacheFile : cacheFiles) {
                if (cacheFile.exists()) {
                    // The boolean result of delete is ignored, so a file that cannot be removed
                    // stays behind silently.
                    cacheFile.delete();
                }
            }
        }
    }

    /**
     * A non-null result is one of the three conditions in isAttachedAndActive. Returning null
     * keeps requestAds, onConfigurationChanged and inset events from doing any work.
     */
    public abstract Object getContent();

    /**
     * Hook run by setupAdLayout after saved ad state is restored and before the toolbar is
     * configured.
     */
    public void onPrepareLayout(MainActivity mainActivity, LayoutInflater inflater) {
    }

    /**
     * True only for MainTabsFragment. It decides whether setupAdLayout configures the action bar
     * and whether applyTopInset adds the toolbar height.
     */
    public boolean hasOwnToolbar() {
        return this instanceof MainTabsFragment;
    }

    public boolean hasOwnBackground() {
        return false;
    }

    /**
     * The overlay slot must be registered before the saved-state check below, because adState is
     * restored only when at least one slot exists.
     */
    public void setupAdLayout(ViewGroup v, MainActivity mainActivity,
                       LayoutInflater inflater, Bundle savedInstanceState) {
        {
            RelativeLayout overlayAd = v.findViewById(R.id.backdrop_overlay_ad);
            if (overlayAd != null) {
                // Key 2 is the placement that loadAdsForPlacements uses for "overlay" entries and
                // that hideOverlayAd and showOverlayAd read.
                this.adSlots.put(2, new AdContainer(overlayAd));
            }
        }
        if (savedInstanceState != null && this.adSlots.size() > 0){
            // A restored HIDDEN survives, so requestAds returns early on the recreated screen.
            adState = savedInstanceState.getInt(AD_STATE_KEY, INITIAL_STATE);
            // The current name is kept when the bundle has no entry under this key.
            fileCacheName = savedInstanceState.getString(FILE_CACHE_NAME, fileCacheName);

            // A saved VISIBLE is reset to INITIAL_STATE. The next requestAds then goes straight to
            // loading instead of blanking web views in a slot that was just recreated.
            if (VISIBLE == adState) {
                adState = INITIAL_STATE;
            }
        }

        onPrepareLayout(mainActivity, inflater);

        boolean is_welcome = this instanceof PremiumIntroFragment;
        // Only PremiumIntroFragment hides the toolbar; every other subclass shows it.
        int toolbarVisible = is_welcome ? View.GONE : View.VISIBLE;
        Toolbar toolbar = (Toolbar) mainActivity.binding.toolbar;
        toolbar.setVisibility(toolbarVisible);

        if (!(this instanceof BrowseCallbacks)) {
            // BrowseCallbacks fragments leave the shadow alone. For the others, it shows only for
            // intro steps, clips or filtered browse screens, and never on the welcome screen.
            boolean show = (this instanceof IntroStepProvider || this instanceof ClipsFragment || this instanceof FilteredBrowseFragment) && !is_welcome;
            mainActivity.binding.toolbarShadow.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // The action bar is switched to title-only mode only for fragments that are not browse
        // callbacks, not tagged as the main screen, and without their own toolbar.
        if (!(this instanceof BrowseCallbacks) && !"main_screen_fragment".equals(this.getTag()) && !this.hasOwnToolbar()) {
            ActionBar actionBar = mainActivity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }

        // a tab fragment only colours the status bar when it is not the main screen fragment
        boolean notMainTab = !(this instanceof AbstractTabFragment) || !this.equals(mainActivity.getSupportFragmentManager().findFragmentByTag("main_screen_fragment"));
        if (notMainTab) {
            mainActivity.getWindow().setStatusBarColor(mainActivity.statusBarColor);
        }

        if (!hasOwnBackground()){
            View toolbarBackground = mainActivity.getToolbar();
            // ensureLoaded runs before primaryColor is read, so the colour is not read before the
            // theme values are in place.
            ThemeColors.ensureLoaded();
            toolbarBackground.setBackgroundColor(ThemeColors.primaryColor);
        }

        // The layout listener is added only when a subclass supplies an ad view; the base
        // getAdView returns null, so by default none is added.
        if (!(getAdView() == null)) {
            v.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        }
    }

    /**
     * Bundle keys shared by onSaveInstanceState, onCreate and setupAdLayout.
     */
    private static final String AD_STATE_KEY = "welvibex_ad_state";
    private static final String FILE_CACHE_NAME = "file_cache_name";

    /**
     * In this class, adState becomes LOADING in requestAds or comes back from the bundle. VISIBLE
     * makes requestAds and configuration changes blank the web views, and HIDDEN makes requestAds
     * return.
     */
    private static final int LOADING = 1;
    private static final int VISIBLE = 2;
    private static final int HIDDEN = 3;

    public static final int INITIAL_STATE = 0;
    public int adState = INITIAL_STATE;
    /**
     * A non-null value marks a fetch in flight: requestAds skips new requests while it is set, and
     * onStop cancels the call and clears it.
     */
    public ApiCall adRequest;
    /**
     * Code derived from the type string in requestAds, for example 33 for "movie". It is passed to
     * AdPageClient and the impression analytics in loadAd.
     */
    public int contentType;
    /**
     * Holds the gid from the latest requestAds that passed the premium check. loadAd passes it to
     * AdPageClient as the content id, and it stays 0 until then.
     */
    public long timestamp;

    /**
     * Reports one click to four analytics sinks, each keyed by the ad's name.
     */
    public static void trackAdClick(BaseAdFragment fragment, Ad ad) {
        AnalyticsTracker.sendGaEvent("Ads", null, ad.getName(), "Ad Clicked", 0);
        AnalyticsTracker.logFirebaseEvent(ad.getName() + "AdClicked", null);

        AnalyticsTracker.logAmplitudeEvent("Ad Clicked", Collections.singletonMap("name", ad.getName()));
        AnalyticsTracker.logFacebookEvent("Ad Clicked");
    }

    /**
     * Dispatches on the ad type string, and backupAd decides which branch acts. Banner and web ads
     * load only when backupAd is null; native ads load only when it is set, and `suspended` blocks
     * both Facebook types. For example, loadAdsForPlacements with [topad A (web), topad C] calls
     * loadAd(A, 0, null), which loads A's page. It then calls loadAd(A, 0, C), which does nothing
     * because A is a web ad with a backup.
     */
    public final void loadAd(Ad ad, int placement, Ad backupAd) {
        switch (ad.getType()) {
            case "admob_native":
                // The admob_native type places nothing in the slot and returns.
                androidx.fragment.app.e_2.w("AdMob support was removed", FirebaseCrashlytics.getInstance());
                return;
            case "facebook_adView":
                if (!suspended && backupAd == null) {
                    AdContainer adContainer = adSlots.get(placement);
                    RelativeLayout layout = adContainer.layout;
                    // The slot is hidden and emptied before the new banner goes in, so the
                    // previous ad does not stay on screen while this one loads.
                    layout.setVisibility(View.INVISIBLE);
                    layout.removeAllViews();

                    adContainer.adView = new AdView(getMainActivity(), ad.getPlacement_id(),
                            AdSize.BANNER_HEIGHT_50);
                    adContainer.adView.setAdListener(new com.google.common.reflect.n0_2(this, layout, ad, 9));
                    adContainer.adView.loadAd();

                    layout.addView(adContainer.adView);

                    // The params are RelativeLayout params because addView on the RelativeLayout
                    // slot just assigned its default params.
                    RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adContainer.adView.getLayoutParams();
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adContainer.adView.setLayoutParams(adParams);

                    int height;
                    try {
                        // The height string is in dp and is scaled by screen density, so "50" at
                        // density 2.0 gives 100 px. A non-numeric height returns here, leaving the
                        // banner added and loading with the slot at its old height.
                        float density = getResources().getDisplayMetrics().density;
                        height = (int) (Integer.parseInt(ad.getAd_height()) * density);
                    } catch (NumberFormatException e) {
                        // invalid format of height int
                        return;
                    }

                    // Placements 0 and 1 resize the whole slot. The overlay (2) resizes only the
                    // banner inside it, and any other placement keeps its sizes.
                    if (placement == 1 || placement == 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                        layoutParams.height = height;
                        layout.setLayoutParams(layoutParams);
                    } else if (placement == 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.adView.getLayoutParams();
                        layoutParams.height = height;
                        adContainer.adView.setLayoutParams(layoutParams);
                    }
                }
                break;
            case "facebook_native": {
                if (!suspended && backupAd != null) {
                    AdContainer adContainer = adSlots.get(placement);
                    RelativeLayout adParent = adContainer.layout;
                    adParent.setVisibility(View.INVISIBLE);
                    adParent.removeAllViews();
                    // Clearing adView means onDestroyView will not call destroy on the banner that
                    // removeAllViews just took out.
                    adContainer.adView = null;

                    // add the full native ad Unit view to our layout
                    LayoutInflater.from(getMainActivity()).inflate(R.layout.facebook_native_ad, adParent);

                    // The native unit is looked up inside the freshly inflated layout; it is the
                    // view sized for the overlay and searched for the dismiss button.
                    View backing = adParent.findViewById(R.id.facebook_native_ad_unit);
                    int height;
                    try {
                        float density = getResources().getDisplayMetrics().density;
                        height = (int) (Integer.parseInt(ad.getAd_height()) * density);
                    } catch (NumberFormatException e) {
                        // invalid format of height int
                        return;
                    }

                    // Same sizing rule as the banner branch, except that the overlay resizes the
                    // inflated native unit instead of a banner view.
                    if (placement == 1 || placement == 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adParent.getLayoutParams();
                        layoutParams.height = height;
                        adParent.setLayoutParams(layoutParams);
                    } else if (placement == 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backing.getLayoutParams();
                        layoutParams.height = height;
                        backing.setLayoutParams(layoutParams);
                    }

                    // setup close button
                    ImageButton dismiss = backing.findViewById(R.id.fb_nativeAdDismiss);
                    dismiss.setOnClickListener(new com.google.android.material.snackbar.a_2(3, ad, adParent));

                    NativeAd facebookNativeAd = new NativeAd(getMainActivity(), ad.getPlacement_id());
                    // The listener receives the backup ad, placement, slot layout, native ad
                    // object and unit view, so it can act on the result after the asynchronous
                    // load finishes.
                    facebookNativeAd.setAdListener(new NativeAdListener(this, backupAd, adParent, placement, facebookNativeAd, backing, ad));
                    facebookNativeAd.loadAd();
                }
                break;
            }
            default:
                // Web-page ads load only for the first entry of a placement; a call with backupAd
                // set does nothing here.
                if (backupAd == null) {
                    // This is 0 if requestAds has not yet run on this fragment, since the field
                    // keeps its default.
                    long idOrDefault = this.timestamp;
                    AdContainer adContainer = adSlots.get(placement);
                    // An unregistered placement is reported to Crashlytics together with the
                    // current slot map, and the ad is skipped.
                    if (adContainer == null) {
                        FirebaseCrashlytics.getInstance().recordException(
                                new Exception("Ad WebView not found for " + ad.getPlacement() + ", helpers=" + adSlots));
                        break;
                    }

                    final String label = ad.getAd_url();
                    // The URL is recorded on the container before loading, so the container knows
                    // which page it holds.
                    adContainer.label = label;

                    RelativeLayout layout = adContainer.layout;
                    layout.removeAllViews();
                    adContainer.adView = null;

                    // One WebView per slot is created on first use and reused by later loads. It
                    // is made non-focusable so it does not take focus from the screen.
                    if (adContainer.webView == null) {
                        adContainer.webView = new WebView(getMainActivity());
                        adContainer.webView.setFocusable(false);
                    }
                    WebView wv = adContainer.webView;

                    // removeAllViews above detached the reused WebView, so adding it again here
                    // does not give it two parents.
                    layout.addView(wv);
                    try {
                        int webViewSetHeight;
                        // All three placements set the same pixel height on the WebView and the
                        // slot, then report it to onAdHeightChanged. For example, "90" at density
                        // 3.0 gives 270 px.
                        if (placement == 1 || placement == 0 || placement == 2) {
                            float density = getResources().getDisplayMetrics().density;
                            // A non-numeric height jumps to the outer catch before loadUrl runs,
                            // so the WebView stays in the slot empty and no analytics are sent.
                            int height = Integer.parseInt(ad.getAd_height());

                            // getLayoutParams is non-null here because the WebView was just added
                            // to the slot.
                            ViewGroup.LayoutParams webViewLayoutParams = wv.getLayoutParams();
                            webViewSetHeight = (int) (height * density);
                            webViewLayoutParams.height = webViewSetHeight;
                            wv.setLayoutParams(webViewLayoutParams);

                            ViewGroup.LayoutParams containerLayoutParams = layout.getLayoutParams();
                            containerLayoutParams.height = webViewSetHeight;
                            layout.setLayoutParams(containerLayoutParams);

                            onAdHeightChanged(webViewSetHeight);
                        }

                        wv.getSettings().setJavaScriptEnabled(true);
                        wv.setVerticalScrollBarEnabled(false);

                        // update user agent string
                        if (DeviceIdentifiers.getPlatform().equals("kindle")) {
                            wv.getSettings().setUserAgentString(wv.getSettings().getUserAgentString() + " kindle");
                        }

                        // contentKind stays "Other" unless one of the two checks on contentType
                        // passes. 33 and 45 are the codes requestAds assigns for "movie" and
                        // "show".
                        String contentKind = "Other";
                        if (com.bumptech.glide.j_2.b(contentType, 33)) {
                            contentKind = androidx.fragment.app.e_2.h("m", idOrDefault);
                        } else if (com.bumptech.glide.j_2.b(contentType, 45)) {
                            contentKind = androidx.fragment.app.e_2.h("s", idOrDefault);
                        }

                        wv.setWebViewClient(
                                new AdPageClient(this,
                                        getMainActivity(),
                                        ad,
                                        idOrDefault,
                                        contentType,
                                        contentKind,
                                        adContainer.layout
                                )
                        );

                        wv.loadUrl(label);

                        // A transparent background with software rendering lets the slot show
                        // through around the page.
                        wv.setBackgroundColor(0);
                        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                        String sourceName;

                        // An internal source of "0" gets a fixed label. Any other value is parsed
                        // as a numeric source id and looked up; if that fails, the raw string is
                        // used. For example, "17" with no stored source gives a sourceName of
                        // "17".
                        if ("0".equals(ad.getAd_internal_source())) {
                            sourceName = "Example Plus";
                        } else {
                            Source source = null;

                            try {
                                // A bad id throws NumberFormatException, which is caught here
                                // rather than by the outer catch. The ad page therefore still
                                // counts as loaded and its analytics still go out.
                                source = SourcesStorageHolder.INSTANCE.getSourceById(Long.parseLong(ad.getAd_internal_source()));
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }

                            if (source != null) {
                                sourceName = source.getName();
                            } else {
                                sourceName = ad.getAd_internal_source();
                            }
                        }

                        // These events fire once loadUrl has been called, so they count a started
                        // page load, not a finished one.
                        AnalyticsTracker.sendGaEvent("Ads", null, ad.getName(), "Ad Loaded", 0);
                        AnalyticsTracker.logGaEventForId(contentType, sourceName + " Ad Impression", contentKind, 0);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("ad_name", ad.getName());
                        params.put("ad_source", ad.getAd_internal_source());
                        AnalyticsTracker.logAmplitudeEvent("Ad Loaded", params);

                    } catch (NumberFormatException e) {
                        // invalid format of height int: the ad is not shown
                    }
                }

                break;
        }
    }

    /**
     * Hook that receives the pixel height chosen for a web-page ad, before its page loads.
     */
    public void onAdHeightChanged(int viewHeight) {
    }

    /**
     * Sets the ad view's left and right margins so it clears system gesture areas along the screen
     * edges. A null rect list resets both margins to 0. A view not yet measured falls back to a
     * rectangle running from the container's top margin to the root container's full size.
     */
    public void adjustOverlayMargins(final MainActivity activity, List<Rect> systemGestureRects, ViewGroup container, @Nullable View adView) {
        ViewGroup.MarginLayoutParams params;
        // Any exception here, such as ClassCastException for other params or NullPointerException
        // for a null adView, is logged and the margins stay as they are.
        try {
            params = (ViewGroup.MarginLayoutParams) adView.getLayoutParams();
        } catch (Exception ex) {
            AnalyticsTracker.logMessage("Not a margin layout params for " + this);
            return;
        }

        int leftAdR = 0;
        int rightAdR = 0;

        if (systemGestureRects == null) {
            if ((0 != params.leftMargin) || (0 != params.rightMargin)) {
                params.leftMargin = leftAdR;
                params.rightMargin = rightAdR;
                adView.setLayoutParams(params);
            }

            return;
        }

        Rect adRect = new Rect();
        if (0 == adView.getWidth() || 0 == adView.getHeight()){
            ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            adRect.left = 0;
            adRect.top = containerParams.topMargin;
            adRect.right = activity.getRootContainer().getWidth();
            adRect.bottom = activity.getRootContainer().getHeight();
        } else {
            // The drawing rect is converted into root-container coordinates. Left is then forced
            // to 0 and right extended by the current right margin, so the check uses the ad's
            // unpadded right edge.
            adView.getDrawingRect(adRect);
            activity.getRootContainer().offsetDescendantRectToMyCoords(adView, adRect);
            adRect.left = 0;
            adRect.right = adView.getWidth() + params.rightMargin;
        }

        int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);

        // A rect within toolbarHeight of the ad's right edge counts as right-side, and one near
        // the left edge counts as left-side; only rects reaching below the ad's top matter. For
        // example, with adRect.right 1080, toolbarHeight 168 and a gesture rect from 1000 to 1080
        // ending at 2000 below a top of 300, rightAdR becomes 80. Math.max keeps the largest
        // overlap over all rects.
        for (Rect gestureRect: systemGestureRects){
            // check the right-hand column
            if (gestureRect.right >= adRect.right - toolbarHeight){
                int top = adRect.top;
                if (!isTopInsetAware()) {
                    top += getTopOffset();
                }

                // if the ad content overlaps with the right hand area add right padding to ad
                if (gestureRect.bottom > top){
                    rightAdR = Math.max(rightAdR, adRect.right - gestureRect.left);
                }
            } else if (gestureRect.left <= adRect.left + toolbarHeight && gestureRect.bottom > (adRect.top + getTopOffset())){
                leftAdR = Math.max(leftAdR, gestureRect.right);
            }
        }

        // setLayoutParams runs only when a margin actually changes, which avoids repeated layout
        // passes on every inset event.
        if (params.leftMargin != leftAdR || params.rightMargin != rightAdR) {
            params.leftMargin = leftAdR;
            params.rightMargin = rightAdR;
            adView.setLayoutParams(params);
        }
    }

    /**
     * When false, getTopOffset is added to the ad's top before the right-side gesture check. The
     * left-side check always adds it.
     */
    public boolean isTopInsetAware() {
        return false;
    }

    public int getTopOffset(){
        return 0;
    }

    /**
     * Sets the view's top margin to the system top inset, plus the toolbar height unless the
     * fragment has its own toolbar. For example, an inset of 63 and a toolbar of 168 give 231. The
     * margin is rewritten only when it differs.
     */
    public void applyTopInset(MainActivity activity, Insets insets, ViewGroup v) {
        ViewGroup.MarginLayoutParams bigSpacerParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        int topInset = insets.top;
        if (!hasOwnToolbar()) {
            topInset += activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        }
        if (bigSpacerParams.topMargin != topInset){
            bigSpacerParams.topMargin = topInset;
            v.setLayoutParams(bigSpacerParams);
        }
    }

    public boolean isAdSupported() {
        return true;
    }

    /** Whether the screen's content scrolls (and so moves the toolbar). */
    public boolean isScrollable() {
        return false;
    }

    /** Whether the screen fills the whole window. */
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Does nothing until the view exists and is attached to a window. Main screens skip the top
     * inset, and nothing is applied while the activity has no system insets yet.
     */
    public final void applyWindowInsets(MainActivity activity) {
        ViewGroup v = (ViewGroup) this.getView();

        if (v == null || !v.isAttachedToWindow()) {
            return;
        }

        if (!isMainScreen()){
            Insets systemInsets = activity.systemInsets;
            if (systemInsets != null) {
                applyTopInset(activity, systemInsets, v);
            }
        }

        // Adjust the banner margins where system gesture areas overlap it
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // System gesture rectangles are consulted only on Android 11 (API 30) and later.
            return;
        }

        View adView = getAdView();
        if (null == adView){
            return;
        }

        List<Rect> systemGestureRects = activity.systemGestureRects;
        adjustOverlayMargins(activity, systemGestureRects, v, adView);
    }

    /**
     * Subclasses with a banner return it here. The null default turns off inset handling in
     * onViewCreated and the layout listener in setupAdLayout.
     */
    public @Nullable
    View getAdView() {
        return null;
    }

    /**
     * Last error handed to setFailure; a null argument clears it.
     */
    public Throwable failure;

    /**
     * The error is always stored. A detached fragment only logs it. A NotLoggedInException shows
     * the session-expired screen only while storage still reports a logged-in user; otherwise
     * nothing more happens.
     */
    public void setFailure(Throwable ex) {
        this.failure = ex;

        if (ex != null && !isAttachedAndActive()) {
            AnalyticsTracker.logMessage("setFailure on detached fragment");
        } else if (ex instanceof NotLoggedInException){
            AnalyticsTracker.logMessage("Uncaught NotLoggedInException");
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                getMainActivity().showSessionExpired(ReferenceKind.REF_TIMEOUT, null);
                return;
            }
        }
    }

    public void loadAdsForPlacements() {
        if (this.ads == null) {
            return;
        }
        Ad backupAd = null;
        Ad ad = null;
        List<Ad> ads = this.ads.getAds();
        // The first entry of a placement is its `ad` until an entry of another placement follows,
        // and each later entry of the same placement replaces backupAd. For [topad A, topad C,
        // overlay B] this calls loadAd(A, 0, null), loadAd(A, 0, C) and then loadAd(B, 2, null). A
        // "bottomad" entry stops the scan, and entries after it are ignored.
        for (int idx = 0; idx < ads.size(); idx++) {
            Ad newAd = ads.get(idx);

            if (newAd == null) {
                continue;
            }

            int placement;
            // "bottomad" is checked first and ends the whole scan, even when later entries belong
            // to other placements.
            if (newAd.getPlacement().equalsIgnoreCase("bottomad")) {
                break;
            } else if (newAd.getPlacement().equalsIgnoreCase("topad")) {
                placement = 0;
                if (ad == null || !ad.getPlacement().equalsIgnoreCase("topad")) {
                    ad = newAd;
                    backupAd = null;
                } else {
                    backupAd = newAd;
                }
            } else if (newAd.getPlacement().equalsIgnoreCase("overlay")) {
                placement = 2;
                if (ad == null || !ad.getPlacement().equalsIgnoreCase("overlay")) {
                    ad = newAd;
                    backupAd = null;
                } else {
                    backupAd = newAd;
                }
            } else {
                // Entries with any other placement are skipped without calling loadAd and without
                // changing ad or backupAd.
                continue;
            }

            loadAd(ad, placement, backupAd);
        }
    }

    /**
     * Runs its guards in order: not active and not pending, then premium user, then HIDDEN, then a
     * duplicate request. Premium users return before timestamp or contentType change, but the
     * state guards run after both are updated. The type maps to a content code, for example
     * "movie" to 33 and "TopPicks" to 49; any other type keeps 26.
     */
    public final void requestAds(long gid, String type, String domainUlid, String source) {
        if (!isAttachedAndActive() && !loadPending) return;

        if ((StorageHolder.INSTANCE.isLoggedIn() && StorageHolder.INSTANCE.getUser().isUserPremium())
                || LoggedOutPremiumPrefsHolder.instance.isPremiumUser()) {
            return;
        }

        timestamp = gid;

        int contentType = 26;
        switch (type) {
            case "show":
                contentType = 45;
                break;
            case "movie":
                contentType = 33;
                break;
            case "TopPicks":
                contentType = 49;
                break;
            case "BrowseShows":
                contentType = 22;
                break;
            case "BrowseMovies":
                contentType = 23;
                break;
            default:
                break;
        }

        this.contentType = contentType;

        // Because timestamp and contentType are already set, a later loadAd uses the newest values
        // even when no request goes out.
        if (HIDDEN == adState){
            return;
        }

        if (LOADING == adState || null != adRequest ) {
            return; //duplicate request
        }

        // Each slot's web view is hidden and blanked before reloading, so the old page is not
        // shown during the new fetch.
        if (VISIBLE == adState) {
            //hide the old banner and show the loading view
            int l = adSlots.size();

            for (int idx = 0; idx < l; idx++) {
                WebView wv = adSlots.get(adSlots.keyAt(idx)).webView;
                if (null != wv) {
                    wv.setVisibility(View.INVISIBLE);
                    wv.loadUrl("about:blank");
                }
            }
        }

        adState = LOADING;

        // platformSource stays empty if anything below fails, and an empty value is sent as null
        // in the request.
        String platformSource = "";
        try {
            Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);
            if (sources == null) {
                throw new IllegalStateException("DataManager is not loaded");
            }
            platformSource = com.bumptech.glide.d.H(sources.getSource());

            // remove grouping
            if (DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
                platformSource = platformSource.replaceFirst("64", "");
            }

        } catch (Exception e) {
            // A failure here is only printed; the request still goes out without a platform
            // source.
            e.printStackTrace();
        }

        final String ulid = platformSource;
        // Subclasses that request ads must be list fragments, or this cast throws
        // ClassCastException.
        final ApiCallback method = new ApiResponseCallback((BaseListFragment) this);

        ApiCall<AdsResponse> call = Application.instance.api.getAds(domainUlid, type, source,
                ulid.isEmpty() ? null : ulid,
                DeviceIdentifiers.getDeviceId(2),
                DeviceIdentifiers.getDeviceId(1));

        // The callback is prepared with the endpoint path before the call is enqueued.
        method.prepare("/ad/get");

        call.enqueue(method);
        // Storing the call makes the duplicate check above reject later requests until onStop
        // cancels and clears it.
        adRequest = call;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration lets onEvent receive InsetsChangedEvent while the fragment is started;
        // onStop unregisters it.
        EventBus.getDefault().register(this);

        // The matching removal of this fragment from the activity's pendingActions happens in
        // onStop.
        getMainActivity().runOrQueue(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);

        // cancel any outstanding calls to load ads
        if (adRequest != null) {
            // Cancelling and clearing the call lets the next requestAds after a restart start a
            // fresh fetch.
            adRequest.cancel();
            adRequest = null;
        }

        getMainActivity().pendingActions.remove(this);
    }

    public void refreshAd() {
    }

    public final void hideOverlayAd() {
        // The overlay slot's `loaded` flag marks a slot that hideOverlayAd has hidden. showOverlayAd
        // reverses this, and each method does nothing unless the flag is in the state it expects.
        AdContainer slot = this.adSlots.get(2);
        if (slot == null || slot.loaded) {
            return;
        }

        View backing = slot.layout;
        // The slot is flagged only if it was actually visible, so showOverlayAd cannot reveal
        // a slot that was hidden for another reason.
        if (backing != null && backing.getVisibility() == View.VISIBLE) {
            slot.loaded = true;
            backing.setVisibility(View.GONE);
        }
    }

    public final void showOverlayAd(){
        AdContainer slot = this.adSlots.get(2);
        if (slot == null || !slot.loaded){
            return;
        }

        // The flag is cleared even when the slot has no layout, so a later hideOverlayAd can flag
        // it again.
        slot.loaded = false;

        View backing = slot.layout;
        if (backing == null) {
            return;
        }

        if (backing.getVisibility() != View.VISIBLE) {
            backing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean isReady() {
        return this.isAttachedAndActive();
    }

    /**
     * All three must hold: the fragment is added, has an activity, and getContent returns
     * non-null.
     */
    public final boolean isAttachedAndActive() { return isAdded() && getActivity() != null && getContent() != null; }

    @Override
    public void onError(MainActivity activity, Throwable ex) {
        this.setFailure(ex);
    }

    @Override
    public void attach2(MainActivity activity) {
        // Only screens with at least one registered slot refresh their ads.
        if (this.adSlots.size() > 0) {
            refreshAd();
        }
    }

    @Override
    public boolean needsData() {
        // Every fragment needs data and user state except NorsaBexFragment; only TopPicksFragment
        // also needs settings.
        return !(this instanceof NorsaBexFragment);
    }

    @Override
    public boolean needsSettings() {
        return this instanceof TopPicksFragment;
    }

    @Override
    public boolean needsUser() {
        return !(this instanceof NorsaBexFragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Places any ads already in `ads` as soon as the view exists, before requestAds fetches a
        // new list.
        loadAdsForPlacements();

        // Insets are applied here only when a subclass supplies an ad view; later changes arrive
        // through InsetsChangedEvent.
        if (!(this.getAdView() == null)) {
            applyWindowInsets(this.getMainActivity());
        }

        MainActivity activity = getMainActivity();
        // Screens not tagged as the main screen get the app-bar title colour and an up button if
        // they are intro steps or not browse callbacks.
        if (!"main_screen_fragment".equals(this.getTag())
                && (this instanceof IntroStepProvider || !(this instanceof BrowseCallbacks))
                )
        {
            Toolbar toolbar = getMainActivity().getToolbar();
            if (null != toolbar) {
                toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.appbar_text));
            }
            ActionBar actionBar = getMainActivity().getSupportActionBar();

            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }

    }

    /* OVERRIDDEN LIFECYCLE COMPONENTS */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isAttachedAndActive()) return;

        if (this.adSlots.size() != 0) {

            // For a visible ad, every web view is blanked and removed from its slot, Facebook
            // loads are suspended, and a DeferredFragmentAction is posted. The WebView object
            // stays on its container, so loadAd can reuse it.
            if (VISIBLE == adState) {
                //hide the old banner
                int count = adSlots.size();
                for (int idx = 0; idx < count; ++idx) {
                    AdContainer container = adSlots.get(adSlots.keyAt(idx));
                    WebView wv = container.webView;
                    if (null != wv) { // hide and unload
                        wv.setVisibility(View.INVISIBLE);
                        wv.loadUrl("about:blank");
                        container.layout.removeAllViews();
                    }
                }

                // Suspend async loading
                suspended = true;

                Application.instance.post(new DeferredFragmentAction(this, 0));
            } else if (DataManager.getInstance().isLoaded(false, true)) {
                refreshAd();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be restored before onSaveInstanceState, which reuses the name when one is
        // already set.
        fileCacheName = savedInstanceState != null ? savedInstanceState.getString(FILE_CACHE_NAME) : null;
        // getMainActivity throws if the fragment has no activity; onCreate runs after attachment,
        // so the activity is present here.
        MainActivity activity = getMainActivity();
        activity.searchFragment = null;

        if (null != savedInstanceState) {
            // Scroll positions come back only for the two scrolling fragment kinds. A missing key
            // reads as 0.
            if (this instanceof ToolbarScrollFragment || this instanceof ScrollableFragment) {
                scrollState.hotPosition = savedInstanceState.getInt("hot_position");
                scrollState.hotOffset = savedInstanceState.getInt("hot_offset");
                scrollState.toolbarPosition = savedInstanceState.getInt("toolbar_position");
            }
        } else if (this instanceof ScrollableFragment) {
            ScrollableFragment sf = (ScrollableFragment) this;
            if (!sf.isMainScreen()) activity.setToolbarPosition(0, null, hashCode());
        } else {
            boolean notMainTab = !(this instanceof AbstractTabFragment) || !this.equals(activity.getSupportFragmentManager().findFragmentByTag("main_screen_fragment"));
            if (notMainTab) activity.setToolbarPosition(0, null, hashCode());
        }
    }

    public boolean isMainScreen() {
        return this instanceof AppManagerFragment;
    }

    /**
     * Asked by MainBackPressedCallback before a back press leaves the screen; false keeps the user
     * here (the screen handles the press itself).
     */
    public boolean canGoBack() {
        return true;
    }

    /**
     * The cast throws ClassCastException if the host activity is not a MainActivity.
     */
    public final MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();

        if (null == activity) {
            throw new IllegalStateException("getMainActivity() called from detached fragment");
        }

        return (MainActivity) activity;
    }

    /**
     * Unlike the framework's requireArguments, this throws IllegalStateException with its own
     * message when no arguments were set.
     */
    public final Bundle requireArguments2() {
        Bundle args = getArguments();

        if (null == args) {
            throw new IllegalStateException("Attempt to create fragment without arguments");
        }

        return args;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // An existing name is reused, so each fragment instance keeps one cache file name across
        // saves.
        if (fileCacheName != null) {
            bundle.putString(FILE_CACHE_NAME, fileCacheName);
        } else {
            String fileName;

            try {
                File internalStorage = CacheFiles.getCacheDirectory();

                // File.createTempFile creates a new empty file with a unique name that starts
                // "cacheManager." and ends ".data". If that fails, saving state throws
                // IllegalStateException.
                File cacheFile = File.createTempFile("cacheManager.", ".data", internalStorage);

                fileName = cacheFile.getName();
            } catch (IOException | IllegalArgumentException ex) {
                throw new IllegalStateException("Cannot create cache file", ex);
            }

            fileCacheName = fileName;
            bundle.putString(FILE_CACHE_NAME, fileName);
        }

        if (this instanceof ToolbarScrollFragment || this instanceof ScrollableFragment) {
            if (this instanceof ToolbarScrollFragment) {
                // The toolbar offset is read from the activity at save time; ScrollableFragment
                // alone saves whatever scrollState already holds.
                scrollState.toolbarPosition = getMainActivity().toolbarOffset;
            }

            bundle.putInt("hot_position", scrollState.hotPosition);
            bundle.putInt("hot_offset", scrollState.hotOffset);
            bundle.putInt("toolbar_position", scrollState.toolbarPosition);
        }

        // A request in flight does not outlive the fragment, so LOADING is saved as the initial state.
        bundle.putInt(AD_STATE_KEY, adState == LOADING ? INITIAL_STATE : adState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is set, every slot is hidden and the flag is reset. Because the local copy
        // was read once, all slots are still hidden even though the flag is rewritten on each
        // pass. With no slots, the flag stays set until a screen that has slots resumes.
        boolean adsDisabled = LoggedOutPremiumPrefsHolder.instance.getPrefBoolean("ads_disabled", false);
        int count = adSlots.size();
        for (int idx = 0; idx < count; ++idx) {
            int key = adSlots.keyAt(idx);
            if (adsDisabled) {
                adSlots.get(key).layout.setVisibility(View.GONE);
                LoggedOutPremiumPrefsHolder.instance.putPrefBoolean("ads_disabled", false);
            }
        }
    }

    @Override
    public void onPause() {
        // The activity is told about the pause before the fragment itself pauses.
        getMainActivity().onFragmentPaused();

        super.onPause();
    }

    /**
     * With EventBus's default event inheritance, an Object subscriber receives every posted event
     * type; this one ignores them all.
     */
    @Subscribe
    public void onEvent(Object o) {
    }

    @Subscribe
    public void onEvent(InsetsChangedEvent ev){
        if (!isAttachedAndActive()) return;

        // throws when the fragment is detached
        getMainActivity();
        applyWindowInsets(getMainActivity());

    }

    @Override
    public void onDestroyView() {
        // Each banner is destroyed and each slot emptied before the array is cleared, so the next
        // setupAdLayout starts with no slots. The WebView objects go with their containers.
        int count = adSlots.size();
        for (int idx = 0; idx < count; ++idx) {
            AdContainer layout = adSlots.valueAt(idx);
            AdView adView = layout.adView;
            if (null != adView) {
                adView.destroy();
            }
            layout.layout.removeAllViews();
        }
        adSlots.clear();

        // The assignment shows MainActivity is a FragmentHostActivity; the coachmark is released
        // only when the activity has one.
        FragmentHostActivity activity = getMainActivity();
        if (activity.hasCoachmarkHelper()) {
            activity.releaseCoachmark();
        }

        if (this instanceof ToolbarScrollFragment) {
            // The toolbar offset is saved on view teardown as well, so scrollState holds it if the
            // fragment's view is created again.
            scrollState.toolbarPosition = getMainActivity().toolbarOffset;
        }

        // A bottom overlay is removed only by fragments that are BottomOverlayFragment and only
        // while the activity has one.
        if (this instanceof BottomOverlayFragment && activity.hasBottomOverlay()) {
            activity.removeBottomOverlay(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
