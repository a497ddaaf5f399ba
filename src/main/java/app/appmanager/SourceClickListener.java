/*
 * Click handler for the source buttons on the app info screen; which constructor was used decides
 * its behaviour. Mode 0 clears the static filter state and pushes a SourcesFragment browse screen
 * for the source. Mode 1 logs install analytics, then opens the source through its
 * SourcePlayerBase or sends the user to the store listing. Both modes first require the fragment
 * to be attached and active with displayState not 4. Both then call showSection with 4 before
 * acting.
 */
package app.appmanager;

import android.os.Bundle;
import android.view.View;

import app.ads2.AnalyticsTracker;
import app.browse.SourcesFragment;
import app.data.request.SourceLauncher;
import app.data.request.SourcePlayerBase;
import app.filter2.FilterManager;
import app.filter2.FilterManagerHolder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.view.MainActivity;

import java.util.Collections;

public final class SourceClickListener
        implements View.OnClickListener {

    public final AppInfoFragment fragment;
    public final Source source;
    public final String sourceName;
    public final int mode;

    /**
     * The argument order picks the mode: (fragment, name, source) sets mode 0, the browse action.
     */
    public SourceClickListener(final AppInfoFragment fragment, final String sourceName, final Source source) {
        this.mode = 0;
        this.fragment = fragment;
        this.sourceName = sourceName;
        this.source = source;
    }

    /**
     * (fragment, source, name) sets mode 1, the install-or-open action; swapping the argument
     * types at a call site changes the behaviour.
     */
    public SourceClickListener(final AppInfoFragment fragment, final Source source, final String sourceName) {
        this.mode = 1;
        this.fragment = fragment;
        this.source = source;
        this.sourceName = sourceName;
    }

    @Override
    public void onClick(final View view) {
        // Boxed zero passed as the value of the analytics events.
        final Integer zero = 0;
        final int mode = this.mode;
        final int source_NONE = AppInfoFragment.SOURCE_NONE;
        final AppInfoFragment appInfoFragment = this.fragment;
        final Source source = this.source;
        final String name = this.sourceName;
        switch (mode) {
            case 0:
                // The guard runs before any side effect, so an inactive fragment, or a
                // displayState of 4, makes the click a no-op.
                if (appInfoFragment.isAttachedAndActive() && appInfoFragment.displayState != 4) {
                    MainActivity activity = appInfoFragment.getMainActivity();
                    appInfoFragment.showSection(activity, 4);
                    AnalyticsTracker.sendGaEvent("App Info", null, name.concat(" browse button pressed"), "", zero);
                    final Object lock = FilterManager.LOCK;
                    // Clears the filter state held in the static FilterManagerHolder.instance
                    // before the browse screen is pushed.
                    FilterManagerHolder.instance.clear();
                    final long id = source.getId();
                    final SourcesFragment sourceBrowseFragment = new SourcesFragment();
                    final Bundle arguments = new Bundle();
                    // The new fragment receives the source id under sourceId and the display name
                    // under title.
                    arguments.putLong("sourceId", id);
                    arguments.putString("title", name);
                    sourceBrowseFragment.setArguments(arguments);
                    appInfoFragment.getMainActivity().pushFragment(sourceBrowseFragment);
                    return;
                }
                return;

            default:
                // All of mode 1 runs inside this try. Any exception from analytics, the source
                // handler or the store path is recorded to Crashlytics and swallowed instead of
                // escaping the click.
                try {
                    if (appInfoFragment.isAttachedAndActive() && appInfoFragment.displayState != 4) {
                        final MainActivity activity = appInfoFragment.getMainActivity();
                        appInfoFragment.showSection(activity, 4);
                        // Install analytics fire only when getEmbeddable() is neither 1 nor 3; the
                        // checks below run either way.
                        if (source.getEmbeddable() != 1 && source.getEmbeddable() != 3) {
                            AnalyticsTracker.sendGaEvent("App Info", null, source.getName() + " Clicked", "Download Clicked", zero);
                            AnalyticsTracker.logFirebaseEvent(name.concat("AppManager"), null);
                            AnalyticsTracker.logAmplitudeEvent("App Manager Install", Collections.singletonMap("source", source.getName()));
                        }
                        // A signup overlay flag of 1 with a non-null subscription dialog takes
                        // priority. The source handler is opened with origin App Manager, and the
                        // store path is skipped.
                        if (source.getShow_signup_overlay() == 1 && source.getSubscription_dialog() != null) {
                            final SourcePlayerBase sourceHandler = SourceLauncher.getSourceHandler(source);
                            sourceHandler.setOrigin("App Manager");
                            sourceHandler.openSource(0L, null, null, appInfoFragment.getMainActivity());
                            return;
                        }
                        // Embeddable sources end the click here.
                        if (SourceLauncher.isEmbeddable(source)) {
                            return;
                        }
                        // The store path needs a non-null package name of length greater than
                        // zero; otherwise the click has no further effect.
                        if (source.getPlay_store_package() != null) {
                            final String play_store_package = source.getPlay_store_package();
                            boolean hasPackage = false;
                            if (play_store_package.length() > 0) {
                                hasPackage = true;
                            }
                            if (hasPackage) {
                                // The tracking page opens before the store listing, both with the
                                // main activity.
                                AnalyticsTracker.openTrackingPage(appInfoFragment.getMainActivity(), source.getId(), "", "AppManager");
                                SourceLauncher.openStoreListing(source, appInfoFragment.getMainActivity());
                                return;
                            }
                        }
                    }
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
        }
    }
}
