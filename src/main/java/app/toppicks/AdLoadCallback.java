/*
 * Handles events from an ad web view shown in the Top Picks list. When the ad is dismissed, it
 * drops each stored section whose first ad has the dismissed ad's id. It then redraws the
 * fragment's sections from the edited stored data, but only while the fragment is still attached
 * and active. Any exception inside that path is reported to Crashlytics instead of being thrown.
 */
package app.toppicks;

import android.view.View;
import android.webkit.WebView;

import app.ads2.AdWebViewClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.TopPicksStorageHolder;
import com.welvibex.android.model.SectionResponse;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.android.model.browse.Section;
import com.welvibex.android.model.browse.SectionResponseAd;
import com.welvibex.android.model.browse.TopPicks;
import com.welvibex.android.view.MainActivity;

import java.util.ArrayList;

public final class AdLoadCallback extends AdWebViewClient {

    public final TopPicksAdapter topPicks;

    public AdLoadCallback(TopPicksAdapter adapter, MainActivity activity, Ad ad, int k) {
        super(activity, ad, 1, k, "None");

        this.topPicks = adapter;
    }

    @Override
    public final void onDismissed(Ad ad) {
        // The adapter's section listener must be the TopPicksFragment. This cast sits outside the
        // try block below.
        TopPicksFragment fragment = (TopPicksFragment) topPicks.sectionListener;
        try {
            ArrayList<Section> remove = new ArrayList<>();

            TopPicks picks = TopPicksStorageHolder.INSTANCE.loadTopPicks(false);
            ArrayList<Section> section = picks.getSection();
            for (Section s : section) {
                SectionResponse response = s.getSection_response();
                if (response instanceof SectionResponseAd) {
                    // Only the first ad of each ad section is checked against the dismissed ad.
                    Ad e = (Ad) ((SectionResponseAd) response).getAds().get(0);
                    if (e.getAd_id() == ad.getAd_id()) {
                        remove.add(s);
                    }
                }
            }

            // Matches are collected first and removed here. Removing them inside the for-each loop
            // above would throw ConcurrentModificationException.
            for (Section e : remove) {
                picks.getSection().remove(e);
            }

            // The stored list is edited in any case, but the view is rebuilt only while the
            // fragment can still show it.
            if (fragment.isAttachedAndActive()) {
                fragment.loadSections(fragment.getMainActivity(), picks, false);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The web view is made visible once its page has finished loading.
        view.setVisibility(View.VISIBLE);
    }

}
