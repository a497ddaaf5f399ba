/*
 * Configuration values read from JSON, mostly kept as raw strings for flags, texts, URLs and
 * version numbers. Unknown keys are ignored, and the FilterTopPicks key is pinned to its
 * capitalized name on both the getter and the setter. The four version fields each have a Long
 * getter that parses the string. A bad or missing value is reported to Crashlytics and read as 0.
 * These derived getters are marked JsonIgnore so they are never written out as extra properties.
 */
package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * New keys in the settings payload do not break parsing; they are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ABTestSettings {

    private String addFavoritesOverlayTitle;
    private String addFavoritesOverlayValue;
    private String appManagerOverlayTitle;
    private String appManagerOverlayValue;
    private String bingeOn;
    private String bingeOnInfoText;
    private String bingeOnInfoURL;
    private String devicesVer;
    private String FilterTopPicks; // capital F
    private String fireHuluPixelOnLoad;
    private String genresVer;
    private String getAppTimerActive;
    private String getAppTimerLength;
    private String huluChromecastDeeplink;
    private String inAppBrowser;
    private String inAppPurchase;
    private String networksVer;
    private String premiumDialogAfterIntro;
    private String premiumDialogWebUrl;
    private String premiumTrialPostback;
    /**
     * The only field that is not a string; each element is mapped as a Product bean.
     */
    private List<Product> products;
    private String rokuEnabled;
    private String showFavs;
    private String showManager;
    private String showtour;
    private String sourcesVer;
    private String upgradeDialogAppVersion;

    public String getAddFavoritesOverlayTitle() {
        return addFavoritesOverlayTitle;
    }

    public String getAddFavoritesOverlayValue() {
        return addFavoritesOverlayValue;
    }

    public String getAppManagerOverlayTitle() {
        return appManagerOverlayTitle;
    }

    public String getAppManagerOverlayValue() {
        return appManagerOverlayValue;
    }

    public String getBingeOn() {
        return bingeOn;
    }

    public String getBingeOnInfoText() {
        return bingeOnInfoText;
    }

    public String getBingeOnInfoURL() {
        return bingeOnInfoURL;
    }

    public String getDevicesVer() {
        return devicesVer;
    }

    /**
     * JsonIgnore keeps this derived getter out of serialization, so no devicesVerLong key is
     * written or expected.
     */
    @JsonIgnore
    public long getDevicesVerLong() {
        long time;
        try {
            // "42" gives 42; null, "" or "4.2" make parseLong throw, and the catch returns 0, so 0
            // means "unset or invalid" to callers.
            time = Long.parseLong( devicesVer );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            time = 0;
        }

        return time;
    }

    /**
     * Pins the JSON key to "FilterTopPicks" with a capital F, which Jackson's naming rules would
     * not produce from this getter name.
     */
    @JsonProperty( "FilterTopPicks" )
    public String getFilterTopPicks() {
        return FilterTopPicks;
    }

    public String getFireHuluPixelOnLoad() {
        return fireHuluPixelOnLoad;
    }

    public String getGenresVer() {
        return genresVer;
    }

    @JsonIgnore
    public long getGenresVerLong() {
        long time;
        try {
            // Same rule as the devices version: unparsable or null text is recorded and read as 0.
            time = Long.parseLong( genresVer );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            time = 0;
        }

        return time;
    }

    public String getGetAppTimerActive() {
        return getAppTimerActive;
    }

    public String getGetAppTimerLength() {
        return getAppTimerLength;
    }

    public String getHuluChromecastDeeplink() {
        return huluChromecastDeeplink;
    }

    public String getInAppBrowser() {
        return inAppBrowser;
    }

    public String getInAppPurchase() {
        return inAppPurchase;
    }

    public String getNetworksVer() {
        return networksVer;
    }

    @JsonIgnore
    public long getNetworksVerLong() {
        long time;
        try {
            // Same parse rule as the other version getters: invalid text is recorded and returns
            // 0.
            time = Long.parseLong( networksVer );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            time = 0;
        }

        return time;
    }

    public String getPremiumDialogAfterIntro() {
        return premiumDialogAfterIntro;
    }

    public String getPremiumDialogWebUrl() {
        return premiumDialogWebUrl;
    }

    public String getPremiumTrialPostback() {
        return premiumTrialPostback;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getRokuEnabled() {
        return rokuEnabled;
    }

    public String getShowFavs() {
        return showFavs;
    }

    public String getShowManager() {
        return showManager;
    }

    public String getShowtour() {
        return showtour;
    }

    public String getSourcesVer() {
        return sourcesVer;
    }

    @JsonIgnore
    public long getSourcesVerLong() {
        long time;
        try {
            // Same parse rule again: a failed parse is recorded and returns 0.
            time = Long.parseLong( sourcesVer );
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            time = 0;
        }

        return time;
    }


    public String getUpgradeDialogAppVersion() {
        return upgradeDialogAppVersion;
    }

    public void setAddFavoritesOverlayTitle(String addFavoritesOverlayTitle) {
        this.addFavoritesOverlayTitle = addFavoritesOverlayTitle;
    }

    public void setAddFavoritesOverlayValue(String addFavoritesOverlayValue) {
        this.addFavoritesOverlayValue = addFavoritesOverlayValue;
    }

    public void setAppManagerOverlayTitle(String appManagerOverlayTitle) {
        this.appManagerOverlayTitle = appManagerOverlayTitle;
    }

    public void setAppManagerOverlayValue(String appManagerOverlayValue) {
        this.appManagerOverlayValue = appManagerOverlayValue;
    }

    public void setBingeOn(String bingeOn) {
        this.bingeOn = bingeOn;
    }

    public void setBingeOnInfoText(String bingeOnInfoText) {
        this.bingeOnInfoText = bingeOnInfoText;
    }

    public void setBingeOnInfoURL(String bingeOnInfoURL) {
        this.bingeOnInfoURL = bingeOnInfoURL;
    }

    public void setDevicesVer(String devicesVer) {
        this.devicesVer = devicesVer;
    }

    /**
     * The setter carries the same key name as the getter, so reading and writing use
     * "FilterTopPicks" alike.
     */
    @JsonProperty( "FilterTopPicks" )
    public void setFilterTopPicks(String filterTopPicks) {
        FilterTopPicks = filterTopPicks;
    }

    public void setFireHuluPixelOnLoad(String fireHuluPixelOnLoad) {
        this.fireHuluPixelOnLoad = fireHuluPixelOnLoad;
    }

    public void setGenresVer(String genresVer) {
        this.genresVer = genresVer;
    }

    public void setGetAppTimerActive(String getAppTimerActive) {
        this.getAppTimerActive = getAppTimerActive;
    }

    public void setGetAppTimerLength(String getAppTimerLength) {
        this.getAppTimerLength = getAppTimerLength;
    }

    public void setHuluChromecastDeeplink(String huluChromecastDeeplink) {
        this.huluChromecastDeeplink = huluChromecastDeeplink;
    }

    public void setInAppBrowser(String inAppBrowser) {
        this.inAppBrowser = inAppBrowser;
    }

    public void setInAppPurchase(String inAppPurchase) {
        this.inAppPurchase = inAppPurchase;
    }

    public void setNetworksVer(String networksVer) {
        this.networksVer = networksVer;
    }

    public void setPremiumDialogAfterIntro(String premiumDialogAfterIntro) {
        this.premiumDialogAfterIntro = premiumDialogAfterIntro;
    }

    public void setPremiumDialogWebUrl(String premiumDialogWebUrl) {
        this.premiumDialogWebUrl = premiumDialogWebUrl;
    }

    public void setPremiumTrialPostback(String premiumTrialPostback) {
        this.premiumTrialPostback = premiumTrialPostback;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setRokuEnabled(String rokuEnabled) {
        this.rokuEnabled = rokuEnabled;
    }

    public void setShowFavs(String showFavs) {
        this.showFavs = showFavs;
    }

    public void setShowManager(String showManager) {
        this.showManager = showManager;
    }

    public void setShowtour(String showtour) {
        this.showtour = showtour;
    }

    public void setSourcesVer(String sourcesVer) {
        this.sourcesVer = sourcesVer;
    }

    public void setUpgradeDialogAppVersion(String upgradeDialogAppVersion) {
        this.upgradeDialogAppVersion = upgradeDialogAppVersion;
    }

}
