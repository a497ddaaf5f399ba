/*
 * Handles the result of one of ShowLoader's three requests, chosen by kind: 0 for the show, 1 for
 * related sections, and any other value for seasons. Every path first clears the matching call
 * field in the shared ShowState, so publishState can tell the request is over, then stores data or
 * an error and calls publishState. A show success also copies server watch flags into
 * HistoryLogger unless a pending action in ShowLoader.cache covers that show, season or episode.
 * It then merges cached seasons and episodes and may start the seasons request. A seasons success
 * can chain further seasons requests.
 */
package app.config;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.api.RequestCancelledException;
import com.welvibex.android.api.browse.SectionsResponseCB;
import com.welvibex.android.api.show.ShowResponse;
import com.welvibex.android.api.show.ShowSeasonsResponse;
import com.welvibex.android.model.browse.Sections;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.model.show.Season;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.model.show.ShowSeasons;
import com.welvibex.android.utils.EmptyShowException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import app.data.index.AnalyticsEvents;
import app.events.SeasonsLoadedEvent;
import app.lib.task.ApiCallback;
import app.ads2.AnalyticsTracker;
import app.data.cache.ActionQueue;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntry;
import app.data.cache.WatchStateCache;

public final class ShowRequestCallback extends ApiCallback {
    public final int kind;
    public final ShowLoader state;
    public final ShowState showState;
    public final long showId;

    /**
     * All three branches assign the same fields; only kind differs, and it selects the branch in
     * the result handlers.
     */
    public ShowRequestCallback(ShowLoader showLoader, ShowState showState2, long j, int n) {
        this.kind = n;
        if (n != 1) {
            if (n != 2) {
                this.state = showLoader;
                this.showState = showState2;
                this.showId = j;
                return;
            } else {
                this.state = showLoader;
                this.showState = showState2;
                this.showId = j;
            }
        } else {
            this.state = showLoader;
            this.showState = showState2;
            this.showId = j;
        }
    }

    @Override
    public void onRequestFailure(Throwable th) {
        int n = this.kind;
        long j = this.showId;
        ShowLoader showLoader = this.state;
        ShowState showState = this.showState;
        switch (n) {
            case 0:
                showState.showCall = null;
                // A cancelled request only clears its call field. startLoad has already removed or
                // replaced the state, so nothing is published.
                if (!(th instanceof RequestCancelledException)) {
                    showState.showError = th;
                    showLoader.publishState(j, showState);
                }
                return;
            case 1:
                showState.relatedCall = null;
                if (!(th instanceof RequestCancelledException)) {
                    showState.relatedError = th;
                    showLoader.publishState(j, showState);
                }
                return;
            default:
                showState.seasonsCall = null;
                if (!(th instanceof RequestCancelledException)) {
                    showState.seasonsError = th;
                    showLoader.publishState(j, showState);
                }
                return;
        }
    }

    @Override
    public void onRequestSuccess(Object obj) {
        int n = this.kind;
        ShowLoader showLoader = this.state;
        long j = this.showId;
        ShowState showState = this.showState;
        switch (n) {
            case 0: {
                ShowResponse response = (ShowResponse) obj;
                showState.showCall = null;
                Show loadedShow = response.getResponse();
                showState.show = loadedShow;
                // A null body becomes an EmptyShowException, so listeners get a
                // ShowLoadErrorEvent instead of a loaded event with no show.
                if (loadedShow == null) {
                    showState.showError = new EmptyShowException();
                    FirebaseCrashlytics.getInstance().recordException(showState.showError);
                    showLoader.publishState(j, showState);
                } else {
                    // An absent season list is replaced by an empty one so the loops below can
                    // iterate it.
                    if (loadedShow.getSeason() == null) {
                        showState.show.setSeason(new ArrayList<>());
                    }
                    Show show = showState.show;
                    // Empty genre strings are dropped, and if any were, one exception naming the
                    // show id is recorded. For example ["Drama", ""] keeps ["Drama"] and reports
                    // once.
                    ArrayList<String> genres = new ArrayList<>();
                    List<String> genre = show.getGenre();
                    for (String str : genre) {
                        if (!str.isEmpty()) {
                            genres.add(str);
                        }
                    }
                    if (genres.size() != genre.size()) {
                        FirebaseCrashlytics.getInstance()
                                .recordException(
                                        new IllegalStateException(
                                                "Empty value in genres for show id: "
                                                        + show.getId()
                                        )
                                );
                    }
                    show.setGenre(genres);
                    List<Season> seasonList = showState.show.getSeason();
                    if (seasonList != null) {
                        // Each season's total is set to the number of episodes in this response,
                        // before any cached episodes are merged in.
                        for (Season season : seasonList) {
                            season.setTotal(season.getEpisode().size());
                        }
                    }
                    List<Season> loadedSeasons = showState.show.getSeason();
                    // When there is still no season list, the cached show's seasons and episode
                    // count are reused; without a cached show, storage.t is called with the show
                    // id.
                    if (loadedSeasons == null) {
                        Show cachedShow = showState.cachedShow;
                        if (cachedShow == null) {
                            showLoader.storage.t(j);
                        } else {
                            showState.show.setSeason(cachedShow.getSeason());
                            showState.show.setEpisodes_loaded(showState.cachedShow.getEpisodes_loaded());
                        }
                    } else {
                        // episodeCount sums the returned episodes over all seasons. It becomes the
                        // new episodes_loaded on its own or added to the cached count.
                        int episodeCount = 0;
                        for (Season season : loadedSeasons) {
                            int seasonNumber = season.getSeason_number();
                            // The server flag is watched == 1. The stored one comes from
                            // HistoryLogger.getEpisodeState with the season number and show id,
                            // and is null when nothing is stored.
                            boolean watched = season.getWatched() == 1;
                            ActionQueue cache = showLoader.cache;
                            Boolean storedState = HistoryLogger.instance.getEpisodeState(seasonNumber, j);
                            HashMap queues = cache.queuesByKey;
                            // A pending action on this season (or the whole show) keeps the local state
                            seasonUpdate:
                            if (storedState == null || storedState.booleanValue() != watched) {
                                ShowEntry current = cache.current;
                                // The action in progress is checked only when it belongs to this
                                // show. Its level, computed from getDepth() by
                                // com.bumptech.glide.j_2.f, decides the match: 0 matches any
                                // season, 1 matches when its id is the season number, and 2 when
                                // its parent's id is. Any other level throws.
                                if (current != null && !current.isUnset() && cache.current.getRootId() == j) {
                                    int level = com.bumptech.glide.j_2.f(cache.current.getDepth());
                                    if (level == 0) {
                                        break seasonUpdate;
                                    }
                                    if (level != 1) {
                                        if (level != 2) {
                                            throw new IllegalStateException("Unknown video node level");
                                        }
                                        if (cache.current.parent.getId() == seasonNumber) {
                                            break seasonUpdate;
                                        }
                                    } else if (cache.current.getId() == seasonNumber) {
                                        break seasonUpdate;
                                    }
                                }
                                // Queued actions for this show follow the same level rules and
                                // skip unset nodes. A matching level 1 node is also removed from
                                // the queue when its getSecondaryWatchedFlag already equals the
                                // server value, yet the stored flag is still left alone on this
                                // pass.
                                Collection pending = (Queue) queues.get(j);
                                if (pending != null) {
                                    Iterator iterator = pending.iterator();
                                    while (iterator.hasNext()) {
                                        ShowEntry node = (ShowEntry) iterator.next();
                                        if (!node.isUnset()) {
                                            int level = com.bumptech.glide.j_2.f(node.getDepth());
                                            if (level == 0) {
                                                break seasonUpdate;
                                            }
                                            if (level != 1) {
                                                if (level != 2) {
                                                    throw new IllegalStateException("Unknown video node level");
                                                }
                                                if (node.parent.getId() == seasonNumber) {
                                                    break seasonUpdate;
                                                }
                                            } else if (node.getId() == seasonNumber) {
                                                if (node.getSecondaryWatchedFlag() != null
                                                        && node.getSecondaryWatchedFlag().booleanValue() == watched) {
                                                    iterator.remove();
                                                }
                                                break seasonUpdate;
                                            }
                                        }
                                    }
                                }
                                // No pending action matched, so the server value is stored for the
                                // season and AnalyticsEvents.postSeek is posted with the season
                                // number and show id.
                                WatchStateCache.getOrCreateEpisode(HistoryLogger.instance.getOrCreateShow(j), seasonNumber)
                                        .setState(watched);
                                AnalyticsEvents.postSeek(seasonNumber, j);
                            }
                            episodeCount = season.getEpisode().size() + episodeCount;
                            episodeLoop:
                            for (EpisodeShow episode : season.getEpisode()) {
                                int episodeSeason = season.getSeason_number();
                                long episodeId = episode.getId();
                                boolean episodeWatched = episode.getWatched() == 1;
                                WatchStateCache watchStates = HistoryLogger.instance;
                                Boolean storedEpisodeState = watchStates.getEpisodeFlag(episodeSeason, j, episodeId);
                                // unchanged is true only when a stored flag exists and equals the
                                // server flag; it decides whether an analytics event follows the
                                // write.
                                boolean unchanged = storedEpisodeState != null
                                        && storedEpisodeState.booleanValue() == episodeWatched;
                                ShowEntry current = cache.current;
                                // The current action follows different rules here. Level 0, or
                                // level 1 with its id equal to the season number, rewrites the
                                // stored flag as it was. Level 2 with its id equal to this episode
                                // skips without any write. Any other level throws.
                                if (current != null && !current.isUnset() && cache.current.getRootId() == j) {
                                    int level = com.bumptech.glide.j_2.f(cache.current.getDepth());
                                    if (level == 0) {
                                        watchStates.setEpisodeFlag(j, episodeSeason, episodeId, storedEpisodeState);
                                        continue;
                                    }
                                    if (level != 1) {
                                        if (level != 2) {
                                            throw new IllegalStateException("Unknown video node level");
                                        }
                                        if (cache.current.getId() == episodeId) {
                                            continue;
                                        }
                                    } else if (cache.current.getId() == episodeSeason) {
                                        watchStates.setEpisodeFlag(j, episodeSeason, episodeId, storedEpisodeState);
                                        continue;
                                    }
                                }
                                // Queued actions use getDepth() directly here. Depth 3 matches by
                                // episode id and, as for seasons, is removed when its secondary
                                // flag already equals the server flag, with no write. Any depth
                                // other than 2 or 3 keeps the stored flag, and depth 2 keeps it
                                // only when its id is this episode's season. Unset nodes and
                                // non-matching nodes are passed over.
                                Collection pending = (Queue) queues.get(j);
                                if (pending != null) {
                                    Iterator iterator = pending.iterator();
                                    while (iterator.hasNext()) {
                                        ShowEntry node = (ShowEntry) iterator.next();
                                        if (node.isUnset()) {
                                            continue;
                                        }
                                        if (node.getDepth() == 3) {
                                            if (node.getId() != episodeId) {
                                                continue;
                                            }
                                            if (node.getSecondaryWatchedFlag() != null
                                                    && node.getSecondaryWatchedFlag().booleanValue() == episodeWatched) {
                                                iterator.remove();
                                            }
                                            continue episodeLoop;
                                        }
                                        if (node.getDepth() != 2) {
                                            HistoryLogger.instance.setEpisodeFlag(j, episodeSeason, episodeId, storedEpisodeState);
                                            continue episodeLoop;
                                        }
                                        if (node.getId() == episodeSeason) {
                                            HistoryLogger.instance.setEpisodeFlag(j, episodeSeason, episodeId, storedEpisodeState);
                                            continue episodeLoop;
                                        }
                                    }
                                }
                                // No action covers the episode, so the server flag is stored.
                                // AnalyticsEvents.postPlaybackStart is posted only when this
                                // changed or first set the stored value.
                                HistoryLogger.instance.setEpisodeFlag(j, episodeSeason, episodeId, episodeWatched);
                                if (!unchanged) {
                                    AnalyticsEvents.postPlaybackStart(episodeSeason, j, episodeId);
                                }
                            }
                        }
                        Show cachedShow = showState.cachedShow;
                        if (cachedShow == null) {
                            // Without a cached show, an AnalyticsTracker event with the show name
                            // is sent, lastUpdated is set to now, and episodes_loaded is just this
                            // response's count.
                            AnalyticsTracker.sendGaEvent(
                                    "Show Detail",
                                    null,
                                    "Page Loaded",
                                    showState.show.getName(),
                                    0
                            );
                            showState.lastUpdated = System.currentTimeMillis();
                            showState.show.setEpisodes_loaded(episodeCount);
                        } else {
                            // With a cached show, episodes_loaded adds the new count to the cached
                            // one: 12 cached plus 8 returned gives 20. lastUpdated keeps the
                            // cached timestamp.
                            showState.show.setEpisodes_loaded(cachedShow.getEpisodes_loaded() + episodeCount);
                            // Merge the cached episodes into the freshly loaded seasons
                            for (Season cachedSeason : showState.cachedShow.getSeason()) {
                                int cachedNumber = cachedSeason.getSeason_number();
                                Season loadedSeason = null;
                                for (Season candidate : loadedSeasons) {
                                    if (candidate.getSeason_number() == cachedNumber) {
                                        loadedSeason = candidate;
                                        break;
                                    }
                                }
                                // A season found only in the cache is appended whole. For a season
                                // present in both, cached episodes come first, so cached [A, B]
                                // and returned [C] become [A, B, C].
                                if (loadedSeason == null) {
                                    loadedSeasons.add(cachedSeason);
                                } else {
                                    ArrayList<EpisodeShow> childList2 = new ArrayList<>(cachedSeason.getEpisode());
                                    childList2.addAll(loadedSeason.getEpisode());
                                    loadedSeason.setEpisode(childList2);
                                }
                            }
                        }
                    }

                    // When the held seasons already reach the show's total, seasonsEvent is
                    // pre-set and publishState posts no seasons event. Otherwise the seasons
                    // request starts before publishing, which holds the seasons event back until
                    // that request ends.
                    final ShowSeasons seasons = showState.seasons;
                    if (seasons != null && seasons.size() >= showState.show.getTotal_seasons()) {
                        showState.seasonsEvent = new SeasonsLoadedEvent(j);
                    } else {
                        showLoader.loadSeasons(j, showState);
                    }
                    showLoader.publishState(j, showState);
                }
                return;
            }
            case 1: {
                SectionsResponseCB sec = (SectionsResponseCB) obj;
                showState.relatedCall = null;
                showState.sections = sec.getResponse();
                // Null sections become an empty Sections with total 0, so state.sections is
                // non-null after any successful related response.
                if (showState.sections == null) {
                    Sections sections = new Sections();
                    sections.setSection(Collections.emptyList());
                    sections.setTotal(0);
                    showState.sections = sections;
                }
                showLoader.publishState(j, showState);
                return;
            }
            default: {
                ShowSeasonsResponse response2 = (ShowSeasonsResponse) obj;
                showState.seasonsCall = null;
                ShowSeasons loaded = response2.getResponse();
                // Only a response with a non-empty season list is kept. An empty or null one falls
                // through to publishState, which then posts SeasonsLoadedEvent and ends the chain.
                if (loaded != null && loaded.getSeason() != null && loaded.size() > 0) {
                    ShowSeasons showSeasons3 = showState.seasons;
                    int previousCount;
                    if (showSeasons3 == null) {
                        showState.seasons = loaded;
                        previousCount = 0;
                    } else {
                        previousCount = showSeasons3.getSeason().size();
                        showState.seasons.merge(loaded);
                    }
                    // Another request starts only if the merge added seasons and the held count is
                    // still below the show's total, and the method returns without publishing so
                    // the seasons event waits. Example: with a total of 8 and none held, a
                    // response of 5 chains another request; if the next response adds none, the
                    // loop stops and the event is posted.
                    if (showState.seasons.getSeason().size() > previousCount) {
                        if (showState.show.getTotal_seasons() > showState.seasons.size()) {
                            showLoader.loadSeasons(j, showState);
                            return;
                        }
                    }
                }
                showLoader.publishState(j, showState);
                return;
            }
        }
    }

}
