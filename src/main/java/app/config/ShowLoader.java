/*
 * Runs one load per show id through three API requests, for show details, related sections and
 * seasons, whose ShowRequestCallback results all flow back into publishState. startLoad builds a
 * ShowState, fills it from storage.e when an entry exists, and starts only the requests still
 * needed. Each callback clears its call field, stores data or an error and calls publishState.
 * publishState holds everything back until the show request ends, then posts each final outcome
 * once and passes a snapshot to storage.p. A state leaves showStates on a show error or when its
 * related and seasons calls are idle, and its late callbacks are then ignored.
 */
package app.config;

import android.util.LongSparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.browse.SectionsResponseCB;
import com.welvibex.android.api.show.ShowResponse;
import com.welvibex.android.api.show.ShowSeasonsResponse;
import com.welvibex.android.data.storage.InstanceIdHolder;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.show.Season;
import com.welvibex.android.model.show.Show;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.lib.call.ApiCall;
import app.callbacks.DeviceIdentifiers;
import events.RelatedShowsLoadFailedEvent;
import events.RelatedShowsLoadedEvent;
import events.SeasonsLoadFailedEvent;
import app.events.SeasonsLoadedEvent;
import app.events.ShowLoadErrorEvent;
import app.events.ShowDataLoadedEvent;
import app.filter2.FilterManagerHolder;
import app.data.cache.ActionQueue;
import app.data.cache.WatchlistHolder;

/**
 * Loads show details, related shows and seasons in parallel and posts each outcome at most once on
 * EventBus. States are keyed by show id.
 */
public final class ShowLoader {

    /**
     * Show states. Null until first call
     */
    public LongSparseArray showStates;

    public final com.google.android.gms.iid.i_2 storage = InstanceIdHolder.instance;


    /**
     * ShowRequestCallback reads this queue to decide whether server watch flags may replace local
     * ones.
     */
    public final ActionQueue cache = WatchlistHolder.defaults;


    /**
     * Requires showStates to have been created by startLoad. Returns at once for a state that is
     * not the one mapped to showId, and ShowState's inherited equals makes this an identity test.
     * Also returns while the show request runs, so related and seasons outcomes wait for the show
     * outcome.
     */
    public void publishState(long showId, ShowState state) {
        if (!state.equals(showStates.get(showId))) {
            return;
        }

        if (state.showCall != null) {
            return;
        }

        com.google.android.gms.iid.i_2 dm = this.storage;

        if (state.showEvent == null) {
            if (state.showError == null) {
                // On show success storage.p gets a snapshot before the event is posted; the event
                // flag is true only when nothing came from the cache.
                dm.p(
                        new ShowCacheEntry(
                                state.show,
                                state.sections,
                                state.seasons,
                                state.showKey,
                                state.lastUpdated,
                                state.sortOrder,
                                state.playStorePackage
                        )
                );

                ShowDataLoadedEvent evt = new ShowDataLoadedEvent(showId, state.cachedShow == null);
                EventBus.getDefault().post(evt);
                state.showEvent = evt;

                // Related sections that finished while the show was loading had no event of their
                // own. The show event stands in for them, so no RelatedShowsLoadedEvent follows.
                if (state.relatedCall == null && state.relatedEvent == null && state.relatedError == null) {
                    state.relatedEvent = evt;
                }
            } else {
                // Removing the entry first makes every later callback of this load fail the
                // identity check.
                showStates.remove(showId);

                ShowLoadErrorEvent evt = new ShowLoadErrorEvent(showId, state.showError);
                EventBus.getDefault().post(evt);
                state.showEvent = evt;
                // Seasons are reported failed too, unless a cached show exists and state.seasons
                // holds at least its total_seasons; 3 held of 5 posts the failure.
                if ((state.cachedShow == null) || (state.seasons == null) || (state.seasons.size() < state.cachedShow.getTotal_seasons())) {
                    SeasonsLoadFailedEvent evt2 = new SeasonsLoadFailedEvent(showId, state.showError);
                    EventBus.getDefault().post(evt2);
                    state.seasonsEvent = evt2;
                }
            }
        }

        if (state.relatedCall == null && state.relatedEvent == null && state.showError == null) {
            if (state.relatedError == null) {
                dm.p(
                        new ShowCacheEntry(
                                state.show,
                                state.sections,
                                state.seasons,
                                state.showKey,
                                state.lastUpdated,
                                state.sortOrder,
                                state.playStorePackage
                        )
                );

                RelatedShowsLoadedEvent evt = new RelatedShowsLoadedEvent(showId);
                EventBus.getDefault().post(evt);
                state.relatedEvent = evt;
            } else {
                RelatedShowsLoadFailedEvent evt = new RelatedShowsLoadFailedEvent(showId, state.relatedError);
                EventBus.getDefault().post(evt);
                state.relatedEvent = evt;
            }
        }

        // Posts once the seasons call has ended or when none was started; callers that pre-set
        // seasonsEvent keep this silent.
        if (state.seasonsCall == null && state.seasonsEvent == null) {
            if (state.seasonsError == null) {
                dm.p(
                        new ShowCacheEntry(
                                state.show,
                                state.sections,
                                state.seasons,
                                state.showKey,
                                state.lastUpdated,
                                state.sortOrder,
                                state.playStorePackage
                        )
                );

                SeasonsLoadedEvent evt = new SeasonsLoadedEvent(showId);
                EventBus.getDefault().post(evt);
                state.seasonsEvent = evt;
            } else {
                SeasonsLoadFailedEvent evt = new SeasonsLoadFailedEvent(showId, state.seasonsError);
                EventBus.getDefault().post(evt);
                state.seasonsEvent = evt;
            }
        }

        // showCall is already null here, so the load is over once both other calls are idle.
        if (state.relatedCall == null && state.seasonsCall == null) {
            showStates.remove(showId);
        }
    }

    /**
     * Throws IllegalStateException before any request when SourcesStorage.loadSources(null, false)
     * returns null.
     */
    public void loadRelatedShows(long showId, ShowState state) {
        ShowRequestCallback cb = new ShowRequestCallback(this, state, showId, 1);

        SourcesStorage dm = SourcesStorageHolder.INSTANCE;
        if (dm.loadSources(null, false) == null) {
            throw new IllegalStateException("ShowFragment.loadRelatedShows: DataManager is not ready");
        }
        String query;
        try {
            String id = dm.getSourceById(12).getPlay_store_package();
            // A package on source 12 that com.bumptech.glide.d.L accepts gives "12", or "12,64"
            // when the platform test matches; otherwise the query is "" or "64". Any exception is
            // recorded and leaves the query empty.
            if (id != null && !id.isEmpty() && com.bumptech.glide.d.L(id)) {
                query = "12";
                if (DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
                    query += ",64";
                }
            } else {
                query = "";
                if (DeviceIdentifiers.getPlatform().equalsIgnoreCase("kindle")) {
                    query = "64";
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            query = "";
        }
        ApiCall<SectionsResponseCB> call
                = Application.instance.api.getRelatedShows(showId, (query.isEmpty() ? null : query));
        call.enqueue(cb);
        state.relatedCall = call;
    }

    /**
     * Passes the count of seasons already held (0 when none), the fixed 30 and the filter
     * parameters, so each repeat asks past what state.seasons has. The callback repeats this while
     * the list grows and stays below the show's total.
     */
    public void loadSeasons(long showId, ShowState state) {
        ShowRequestCallback cb = new ShowRequestCallback(this, state, showId, 2);

        int count = 0;
        if (state.seasons != null) {
            count = state.seasons.size();
        }

        HashMap<String, String> params;
        params = FilterManagerHolder.instance.getParams("__TVShow_View_Group__", false);

        ApiCall<ShowSeasonsResponse> call
                = Application.instance.api.getShowSeasons(showId, count, 30, params);
        call.enqueue(cb);
        state.seasonsCall = call;
    }

    /**
     * Asks for latestSeason as text, or "latest" when it is null. episodes is the number already
     * cached, 0 on a fresh load; the callback adds the returned count to it and puts the cached
     * episodes in front.
     */
    public void loadShow(long showId, int episodes, ShowState state) {
        ShowRequestCallback cb = new ShowRequestCallback(this, state, showId, 0);

        String season = "latest";
        if (state.latestSeason != null) {
            season = String.valueOf(state.latestSeason);
        }

        HashMap<String, String> params = FilterManagerHolder.instance.getParams("__TVShow_View_Group__", false);
        params.put("season", season);

        ApiCall<ShowResponse> call
                = Application.instance.api.getShow(showId, episodes, 0, params, "US");
        call.enqueue(cb);
        state.showCall = call;
    }

    /**
     * Starts to load the show. Cancels any previous load.
     */
    public void startLoad(long showId, Integer firstSeason, String key, int sortOrder, String packageName) {
        if (showStates == null) {
            showStates = new LongSparseArray();
        } else {
            ShowState state = (ShowState) showStates.get(showId);
            // Cancelled calls only clear their call field in the callbacks. Dropping the old entry
            // makes any other late result fail publishState's identity check.
            if (state != null) {
                if (state.showCall != null) {
                    state.showCall.cancel();
                }
                if (state.relatedCall != null) {
                    state.relatedCall.cancel();
                }
                if (state.seasonsCall != null) {
                    state.seasonsCall.cancel();
                }
                showStates.remove(showId);
            }
        }

        com.google.android.gms.iid.i_2 dm = this.storage;
        final ShowCacheEntry cached
                = dm.e(showId, 0, key);

        ShowState state = new ShowState(key);
        state.latestSeason = firstSeason;
        state.showKey = key;
        state.sortOrder = sortOrder;
        state.playStorePackage = packageName;
        // The state is mapped before any request starts, so this load's callbacks pass
        // publishState's check.
        showStates.put(showId, state);

        if (cached != null) {
            state.show = state.cachedShow = cached.show;
            state.sections = cached.sections;
            state.seasons = cached.seasons;
            state.lastUpdated = cached.timestamp;

            // Without a given sort order, the cached one is used
            if (sortOrder == 0) {
                state.sortOrder = cached.version;
            }

            // With firstSeason set, the count and completeness come from that cached season, 0 and
            // incomplete when no season has that number. Otherwise they come from the cached
            // episodes_loaded, and the show is always reloaded. Example: season 2 cached with 12
            // episodes and not completely loaded calls loadShow with 12.
            int episodes = 0;
            boolean allSeasonsLoaded = false;

            if (firstSeason != null) {
                Show show = state.cachedShow;
                Season season = null;
                int seasonNumber = firstSeason;
                List<Season> seasons = show.getSeason();
                if (seasons != null) {
                    for (Season season2 : seasons) {
                        if (season2.getSeason_number() == seasonNumber) {
                            season = season2;
                            break;
                        }
                    }
                }
                if (season != null) {
                    allSeasonsLoaded = season.isCompletelyLoaded();
                    episodes = season.getEpisode().size();
                }
            } else {
                episodes = state.cachedShow.getEpisodes_loaded();
            }

            // Cached sections skip the related request, and the pre-set relatedEvent keeps
            // publishState from posting one.
            if (state.sections == null) {
                loadRelatedShows(showId, state);
            } else {
                state.relatedEvent = new RelatedShowsLoadedEvent(showId);
            }

            if (!allSeasonsLoaded) {
                loadShow(showId, episodes, state);
            } else {
                // This show event is recorded but never posted, since publishState posts only when
                // showEvent is null.
                state.showEvent = new ShowDataLoadedEvent(showId, state.cachedShow == null);

                // With enough seasons held, no request starts and publishState posts
                // SeasonsLoadedEvent at once.
                if (state.seasons == null || state.seasons.size() < state.show.getTotal_seasons()) {
                    loadSeasons(showId, state);
                }
            }
        } else {
            loadShow(showId, 0, state);
            loadRelatedShows(showId, state);
        }
        // In the fully cached case this can post the seasons event and drop the entry immediately.
        publishState(showId, state);
    }
}
