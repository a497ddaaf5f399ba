/*
 * Routes many unrelated callback interfaces through one small class. The integer a selects the
 * behaviour, and the objects b and c carry the captured arguments. Each callback casts b and c to
 * the types its kind expects, then either acts directly or forwards them to LibraryBridge or to a
 * player analytics listener. Its direct work covers the movie-detail and search overflow menus,
 * purchase query results, settings list edits, a data reload and a fragment push at the end of an
 * animation. The rest forwards player events, track-info creation, upload bookkeeping, Firebase
 * task continuations and Facebook SDK callbacks. The kind given to the constructor must suit the
 * interface the instance is registered with, or the casts can throw ClassCastException.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.preference.Preference;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.e_2;
import com.facebook.CallbackManager;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.AppPreferences;
import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.movie.Movie;
import com.welvibex.android.model.movie.MovieLoadedData;
import com.welvibex.android.model.search.SearchHistoryResult;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.settings.ListPreferenceWidget;
import com.welvibex.android.viewmodel.movie.MovieViewModel;
import com.welvibex.androidapp.R;


import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import attributes.AttributeSync;

import app.ui.listeners.MovieDetailFragment;

import app.data.cache.EventFlags;

import state.MovieCache;

import app.popup.OptionSelectedListener;
import app.popup.OptionsPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import search.SearchResultItem;
import search.WatchStateHelper;
import search.SearchFragment;

import listeners.HeaderListener;

import app.data.request.PlaybackCallback;

import app.ads2.AnalyticsTracker;
import app.ads2.VideoUtils;

import app.ui2.MainActivityTask;
import app.ui2.BaseAdFragment;

import app.browse.BrowseFragmentFactory;
import clip.browse.ClipsFragment;

import app.strings.StringHelper;

import app.prefitems.SettingCallback;
import app.prefitems.TextItem;

/**
 * Implements all of these interfaces so that one instance type can be handed to any of them.
 * Methods that do not switch on a use b and c the same way for every kind.
 */
public final class a_2 implements CallbackToFutureAdapter.Resolver, ViewIndexingTrigger.OnShakeListener, FileDownloadTask.Callback, SynchronizationGuard.CriticalSection, ListenerSet.Event, ListenerSet.IterationFinishedEvent, TrackInfoFactory, Deferred.DeferredHandler, Continuation, Preference.OnPreferenceChangeListener, HeaderListener, PurchasesResponseListener, OptionSelectedListener, PlaybackCallback {
    /**
     * Chooses the branch in methods that switch on it. For example, 27 picks the movie-detail menu
     * in onOptionSelected, and 16 picks text tracks in create.
     */
    public final int a;
    /**
     * First captured argument, cast according to the callback and kind: for example the fragment,
     * activity, uploader or player event time.
     */
    public final Object b;
    /**
     * Second captured argument, cast the same way: for example the Movie, the ABTestSettings or
     * the payload passed to a listener.
     */
    public final Object c;

    /**
     * Stores the values without checking them. A mismatch between kind and argument types shows up
     * only as a failed cast when a callback fires.
     */
    public a_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    /**
     * Handles choice i from an options popup by comparing it with menu item ids. An id that
     * matches no branch still reaches the dismiss step at the end of the branch.
     */
    @Override
    public final void onOptionSelected(int i) {
        // value serves as the analytics value 0 for the menu events and, in the search branch, as
        // the watched flag being computed.
        int value = 0;
        int kind = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (kind) {
            case 27:
                MovieDetailFragment movieDetailFragment = (MovieDetailFragment) first;
                ObjectWithId movie = (Movie) second;
                Pattern pattern = MovieDetailFragment.doubleStarPattern;
                e_2.p(movieDetailFragment, "this$0");
                e_2.p(movie, "$movie");
                // When the fragment is no longer attached and active nothing happens at all, and
                // the popup is not dismissed either.
                if (movieDetailFragment.isAttachedAndActive()) {
                    if (R.id.more_info == i) {
                        AnalyticsTracker.sendGaEvent("Movie Detail", null, "Overflow Menu", "More Info Pressed", value);
                        MainActivity welvibexActivity = movieDetailFragment.getMainActivity();
                        e_2.o(welvibexActivity, "welvibexActivity");
                        MovieLoadedData movieLoadedData = movieDetailFragment.movieData;
                        e_2.m(movieLoadedData);
                        movieDetailFragment.openRelatedMovie(welvibexActivity, movieLoadedData.getMovie());
                    } else if (R.id.toggle_watched == i) {
                        MovieCache watchedCache = EventFlags.INSTANCE;
                        Boolean watchedState = watchedCache.getMovieFlag(movieDetailFragment.movieId);
                        Boolean bool = Boolean.TRUE;
                        // watched is true only when the cached flag equals Boolean.TRUE, so a null
                        // flag for a movie not in the cache counts as not watched.
                        boolean watched = e_2.j(watchedState, bool);
                        // The premium event is sent only when marking a movie as watched, not when
                        // unmarking it, and only for a present user who is premium.
                        if (!watched) {
                            UserStorage userStorage = StorageHolder.INSTANCE;
                            if (userStorage.getUser() != null && userStorage.getUser().isUserPremium()) {
                                AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Mark as Watched", StringHelper.concat("Movie: ", movie.getName()), 1);
                            }
                        }
                        MainActivity welvibexActivity2 = movieDetailFragment.getMainActivity();
                        e_2.o(welvibexActivity2, "welvibexActivity");
                        // Flips the state. The flag is then read back from the cache instead of
                        // being assumed, so the popup toggle shows what setWatched actually
                        // stored: choice 1 if watched, 0 otherwise.
                        movieDetailFragment.setWatched(welvibexActivity2, !watched);
                        Boolean newWatchedState = watchedCache.getMovieFlag(movieDetailFragment.movieId);
                        OptionsPopup optionsPopup = movieDetailFragment.actionBarController;
                        if (optionsPopup != null) {
                            optionsPopup.selectChoice(R.id.toggle_watched, e_2.j(newWatchedState, bool) ? 1 : 0);
                        }
                    } else if (R.id.share == i) {
                        AnalyticsTracker.sendGaEvent("Movie Detail", null, "Overflow Menu", "Share Pressed", value);
                        MovieLoadedData movieLoadedData2 = movieDetailFragment.movieData;
                        e_2.m(movieLoadedData2);
                        Movie movie2 = movieLoadedData2.getMovie();
                        AnalyticsTracker.sendGaEvent("Movie Detail", null, "Share Pressed", movie2.getName(), value);
                        AnalyticsTracker.logFirebaseEvent("SharePressed", null);
                        AnalyticsTracker.logFacebookEvent("Share Button");
                        // Builds a plain-text send intent that carries the movie URL and wraps it
                        // in a chooser titled with the tell_friends_via string.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", movie2.getUrl());
                        movieDetailFragment.startActivity(Intent.createChooser(intent, movieDetailFragment.getString(R.string.tell_friends_via)));
                    } else if (R.id.watch_trailer == i) {
                        AnalyticsTracker.sendGaEvent("Movie Detail", null, "Overflow Menu", "Watch Trailer Pressed", value);
                        MovieLoadedData movieLoadedData3 = movieDetailFragment.movieData;
                        e_2.m(movieLoadedData3);
                        Movie movie3 = movieLoadedData3.getMovie();
                        // The fragment state is checked again here. With 0 clips nothing opens;
                        // with exactly 1 the clip is fetched through the view model after a
                        // loading progress is shown; with 2 or more a ClipsFragment listing the
                        // movie's trailers is pushed.
                        if (movieDetailFragment.isAttachedAndActive() && movie3.getClips_available() != 0) {
                            AnalyticsTracker.sendGaEvent("Movie Detail", null, "Trailers Button Pressed", movie3.getName(), value);
                            if (1 == movie3.getClips_available()) {
                                movieDetailFragment.getMainActivity().showProgress(movieDetailFragment.getString(R.string.loading));
                                // The job returned by getClips is kept in relatedDataJob, so the
                                // fragment holds a handle to the running fetch.
                                movieDetailFragment.relatedDataJob = ((MovieViewModel) movieDetailFragment.movieViewModelLazy.getValue()).getClips(movieDetailFragment.movieId);
                            } else {
                                ClipsFragment newInstance = ClipsFragment.newInstance(movieDetailFragment.getString(R.string.trailers), movie3.getNameSafe(), Video.VideoType.movie, movie3.getId());
                                movieDetailFragment.getMainActivity().pushFragment(newInstance);
                            }
                        }
                    }
                    // After toggle_watched the popup stays open so the updated toggle stays
                    // visible; every other choice closes it.
                    if (R.id.toggle_watched != i) {
                        OptionsPopup optionsPopup2 = movieDetailFragment.actionBarController;
                        if (optionsPopup2 != null) {
                            optionsPopup2.dismiss();
                        }
                    }
                }
                return;
            default:
                // In this branch b is the search result row and c is the view passed to playClip
                // along with the trailer clip.
                SearchResultItem searchResultItem = (SearchResultItem) first;
                View view = (View) second;
                SearchFragment searchFragment = searchResultItem.fragment;
                if (searchFragment.isAttachedAndActive()) {
                    SearchHistoryResult searchHistoryResult = searchResultItem.result;
                    if (R.id.toggle_favorite == i) {
                        SearchFragment.toggleFavorite(searchResultItem.fragment, searchHistoryResult.getId(), searchHistoryResult.getType(), searchHistoryResult.getName(), VideoUtils.isSaved(searchHistoryResult));
                    } else if (R.id.toggle_watched == i) {
                        // Computes the opposite of the current state. A watch state of true sets
                        // value to 1, which flips to 0, so the title is marked unwatched. A null
                        // or false state leaves 0, which flips to 1, so it is marked watched.
                        Boolean watchState = WatchStateHelper.getWatchState(searchHistoryResult);
                        if (watchState != null && watchState.booleanValue()) {
                            value = 1;
                        }
                        if (value != 0) {
                            value = 0;
                        } else {
                            value = 1;
                        }
                        SearchFragment.markWatched(searchResultItem.fragment, searchHistoryResult.getId(), searchHistoryResult.getType(), searchHistoryResult.getName(), null, null, null, value != 0);
                    } else if (R.id.watch_trailer == i) {
                        // Trailers are handled only for movies, using the first playable clip. A
                        // movie without one is recorded in Crashlytics as an
                        // IllegalArgumentException naming its id and name. Any other type passes
                        // "Not supported" and the Crashlytics instance to
                        // androidx.fragment.app.e_2.w.
                        if (Video.Type.movie == searchHistoryResult.getType()) {
                            Clip clip = SearchFragment.findFirstPlayableClip(searchHistoryResult.getClips());
                            if (clip != null) {
                                // The layout resource comes from a browse fragment created for
                                // this result, and is passed to playClip together with the
                                // result's id, its safe name and the row view.
                                SearchFragment.playClip(searchResultItem.fragment, BrowseFragmentFactory.createBrowseFragment(searchHistoryResult, null).getLayoutRes(), searchHistoryResult.getId(), searchHistoryResult.getNameSafe(), clip, view);
                            } else {
                                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("No valid clip for movie " + searchHistoryResult.getId() + ":" + searchHistoryResult.getName()));
                            }
                        } else {
                            androidx.fragment.app.e_2.w("Not supported", FirebaseCrashlytics.getInstance());
                        }
                    } else if (R.id.more_info == i && searchFragment.isAttachedAndActive()) {
                        MainActivity mainActivity = searchFragment.getMainActivity();
                        if (Video.VideoType.movie == searchHistoryResult.getVideoType()) {
                            SearchFragment.openMovie(searchFragment, mainActivity, searchHistoryResult.getName(), searchHistoryResult.getId());
                        } else if (Video.VideoType.tv == searchHistoryResult.getVideoType()) {
                            SearchFragment.openShow(searchFragment, mainActivity, searchHistoryResult.getName(), searchHistoryResult.getId());
                        }
                    }
                    // The toggles popup closes for every choice except toggle_watched on a non-tv
                    // item. For example, toggling watched on a movie keeps it open, while the same
                    // toggle on a tv show closes it.
                    if (searchResultItem.toggles != null && (R.id.toggle_watched != i || searchHistoryResult.getVideoType() == Video.VideoType.tv)) {
                        searchResultItem.toggles.dismiss();
                    }
                }
                return;
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return LibraryBridge.attachCompleter((kotlinx.coroutines.Deferred) this.b, this.c, completer);
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        MainActivity mainActivity = (MainActivity) this.b;
        ABTestSettings aBTestSettings = (ABTestSettings) this.c;
        CallbackManager callbackManager = MainActivity.callbackManager;
        mainActivity.getClass();
        // A response code other than 0 (billing OK) is only logged, and the stored state is left
        // as it is.
        if (billingResult.getResponseCode() != 0) {
            AnalyticsTracker.logMessage("Purchases query failed: " + billingResult.getDebugMessage());
        } else if (!list.isEmpty()) {
            // Only the first purchase and its first product id are used. A purchase with no
            // products is logged, and the method returns without any update.
            Purchase purchase = (Purchase) list.get(0);
            List products = purchase.getProducts();
            if (products.isEmpty()) {
                AnalyticsTracker.logMessage("Empty products list for a purchase");
                return;
            }
            String str = (String) products.get(0);
            // The premium attribute is pushed as true as soon as a purchase with a product is
            // found, before checking whether the purchase is already registered.
            HashMap<String, Object> tokenPair = new HashMap<>(2);
            tokenPair.put("premium", Boolean.TRUE);
            AttributeSync.instance.update(tokenPair);
            UserStorage userStorage = StorageHolder.INSTANCE;
            boolean isLoggedIn = userStorage.isLoggedIn();
            boolean isPremiumUser = LoggedOutPremiumPrefsHolder.instance.isPremiumUser();
            // Registers the purchase only if local state does not already show premium. That means
            // either a logged-in user who is not premium, or a logged-out install whose logged-out
            // prefs are not premium. This avoids registering again on every query.
            if ((isLoggedIn && !userStorage.getUser().isUserPremium()) || (!isLoggedIn && !isPremiumUser)) {
                mainActivity.registerPurchase(aBTestSettings, purchase, str, false);
            }
        } else if (!StorageHolder.INSTANCE.isLoggedIn()) {
            AppPreferences appPreferences = LoggedOutPremiumPrefsHolder.instance;
            boolean isPremiumUser2 = appPreferences.isPremiumUser();
            HashMap<String, Object> tokenPair2 = new HashMap<>(2);
            tokenPair2.put("premium", Boolean.FALSE);
            AttributeSync.instance.update(tokenPair2);
            // The logged-out premium fields are cleared only if they were set, and the purchase
            // time is reset to the string "0".
            if (isPremiumUser2) {
                appPreferences.setPremiumUser(false);
                appPreferences.putPrefString("pref_premium_purchasetime", "0");
                appPreferences.setPremiumAutorenew(false);
            }
        }
    }

    @Override
    public final void onComplete2() {
        MovieDetailFragment movieDetailFragment = (MovieDetailFragment) this.b;
        MainActivity mainActivity = (MainActivity) this.c;
        Pattern pattern = MovieDetailFragment.doubleStarPattern;
        e_2.p(movieDetailFragment, "this$0");
        e_2.p(mainActivity, "$activity");
        if (movieDetailFragment.isAttachedAndActive()) {
            mainActivity.loadData();
        }
    }

    @Override
    public final List create(int i, TrackGroup trackGroup, int[] formatSupport) {
        int kind = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (kind) {
            case 16:
                return LibraryBridge.textTrackInfos((DefaultTrackSelector.Parameters) first, (String) second, i, trackGroup, formatSupport);
            default:
                return LibraryBridge.videoTrackInfos((DefaultTrackSelector.Parameters) first, (int[]) second, i, trackGroup, formatSupport);
        }
    }

    @Override
    public final Object execute() {
        Object result;
        int kind = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (kind) {
            case 3:
                result = LibraryBridge.recordUploadSuccess((Uploader) first, (Iterable) second);
                break;
            default:
                result = LibraryBridge.recordInvalidPayloadDrops((Uploader) first, (Map) second);
                break;
        }
        return result;
    }

    @Override
    public final void handle(Provider provider) {
        Deferred.DeferredHandler deferredHandler = (Deferred.DeferredHandler) this.b;
        Deferred.DeferredHandler deferredHandler2 = (Deferred.DeferredHandler) this.c;
        deferredHandler.handle(provider);
        deferredHandler2.handle(provider);
    }

    @Override
    public final void invoke(Object obj) {
        int kind = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (kind) {
            case 5:
                ((AnalyticsListener) obj).onMetadata((AnalyticsListener.EventTime) first, (Metadata) second);
                return;
            case 6:
                ((AnalyticsListener) obj).onDeviceInfoChanged((AnalyticsListener.EventTime) first, (DeviceInfo) second);
                return;
            case 7:
                ((AnalyticsListener) obj).onTrackSelectionParametersChanged((AnalyticsListener.EventTime) first, (TrackSelectionParameters) second);
                return;
            case 9:
                ((AnalyticsListener) obj).onVideoSizeChanged((AnalyticsListener.EventTime) first, (VideoSize) second);
                ((AnalyticsListener) obj).onVideoSizeChanged((AnalyticsListener.EventTime) first, ((VideoSize) second).width, ((VideoSize) second).height, ((VideoSize) second).unappliedRotationDegrees, ((VideoSize) second).pixelWidthHeightRatio);
                return;
            case 10:
                ((AnalyticsListener) obj).onTracksChanged((AnalyticsListener.EventTime) first, (Tracks) second);
                return;
            case 11:
                ((AnalyticsListener) obj).onAudioAttributesChanged((AnalyticsListener.EventTime) first, (AudioAttributes) second);
                return;
            case 12:
                ((AnalyticsListener) obj).onAvailableCommandsChanged((AnalyticsListener.EventTime) first, (Player.Commands) second);
                return;
            case 13:
                ((AnalyticsListener) obj).onCues((AnalyticsListener.EventTime) first, (CueGroup) second);
                return;
            case 14:
                ((AnalyticsListener) obj).onPlaybackParametersChanged((AnalyticsListener.EventTime) first, (PlaybackParameters) second);
                return;
            // Any other kind sends c as a List of cues, using the list form of onCues instead of
            // the CueGroup form used by kind 13.
            default:
                ((AnalyticsListener) obj).onCues((AnalyticsListener.EventTime) first, (List) second);
                return;
        }
    }

    @Override
    public final void onAnimationEnd() {
        if (this.a == 24) {
            // The start of the flight to a detail screen: the screen gets its ad slot ready.
            MainActivity activity = (MainActivity) this.b;
            ((BaseAdFragment) this.c).onPrepareLayout(activity, activity.getLayoutInflater());
            return;
        }
        MainActivity mainActivity = (MainActivity) this.b;
        BaseAdFragment baseAdFragment = (BaseAdFragment) this.c;
        // posterTransitionState is cleared before the push so that pushFragment does not run while the
        // activity still appears to be in the transition.
        mainActivity.posterTransitionState = null;
        mainActivity.pushFragment(baseAdFragment);
        // After the push, follow-up work for the activity is handed to Application.instance.post
        // as a MainActivityTask of kind 5.
        Application.instance.post(new MainActivityTask(mainActivity, 5));
    }

    @Override
    public final void onComplete(File file) {
        LibraryBridge.onRuleDownloaded((ModelManager.TaskHandler) this.b, (Model) this.c, file);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        TextItem textItem = (TextItem) this.b;
        SettingCallback valueChecker = (SettingCallback) this.c;
        textItem.getClass();
        String str = (String) obj;
        textItem.value = str;
        // An unchanged value is accepted without asking the callback. For example, if
        // originalValue is "a", picking "b" asks the callback, and a false answer puts both the
        // item and the widget back to "a".
        if (!((String) textItem.originalValue).equals(str) && !valueChecker.onItemChanged(textItem)) {
            // Change rejected: put the previous value back into the item and the widget.
            String previous = (String) textItem.originalValue;
            textItem.value = previous;
            ListPreferenceWidget listPreferenceWidget = textItem.widget;
            listPreferenceWidget.value = previous;
            // The RadioGroup is reached through itemViewRef and may no longer exist. In that case
            // only the widget's value is reset, and no view is touched.
            RadioGroup group = (RadioGroup) listPreferenceWidget.itemViewRef.get();
            if (group != null) {
                listPreferenceWidget.checkByTag(group, previous);
            }
        }
        // Returning false tells the preference framework not to store the new value itself, so any
        // storing is left to the item and its callback.
        return false;
    }

    @Override
    public final void onShake() {
        // Hands the fetched app settings and the string in c to the codeless shake handling in
        // LibraryBridge.
        LibraryBridge.onCodelessShake((FetchedAppSettings) this.b, (String) this.c);
    }

    @Override
    public final Object then(Task task) {
        switch (this.a) {
            case 19:
                Object requests = this.b;
                String str = (String) this.c;
                // Removes the finished request's key under the lock of the requests object, so it
                // cannot clash with code that locks the same object around that map.
                synchronized (requests) {
                    LibraryBridge.tokenRequests(requests).remove(str);
                }
                // Returns the same task so that later steps in the chain see the original result.
                return task;
            case 20:
                return LibraryBridge.updateLastFetchStatusAndTime((ConfigFetchHandler) this.b, (Date) this.c, task);
            case 21:
                return LibraryBridge.fetchIfCacheExpired((ConfigFetchHandler) this.b, (Map) this.c, task);
            default:
                return LibraryBridge.beginRealtimeHttpStream((ConfigRealtimeHttpClient) this.b);
        }
    }

    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        // Runs after listeners are notified for a round of events, forwarding the collector, the
        // player, the listener and the event flags to LibraryBridge.onEvents.
        LibraryBridge.onEvents((DefaultAnalyticsCollector) this.b, (Player) this.c, (AnalyticsListener) obj, flagSet);
    }
}
