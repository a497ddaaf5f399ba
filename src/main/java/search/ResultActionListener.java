/*
 * Dispatches on kind and casts target and payload to the types that kind expects. Kind 0 pairs a
 * SearchResultPresenter with an anchor View, kind 1 pairs a ShowDetailFragment with its Show, and
 * any other value pairs a WatchlistFragment with a MainActivity; onFailure instead expects a
 * CastSession and an EmbeddedSourceActivity. Options act through those fragments and through
 * shared singletons such as HistoryLogger, StorageHolder and LocalPrefsHolder. Most branches end
 * by dismissing the popup that raised them. A mismatched pairing is not caught when the object is
 * built and only fails with ClassCastException once a callback runs.
 */
package search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.favorite.Favorite;
import com.welvibex.android.model.intro.SeasonChange;
import com.welvibex.android.model.search.SearchResult;
import com.welvibex.android.model.show.BackdropShowEntry;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.model.show.Season;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.model.user.WatchlistData;
import com.welvibex.android.model.user.WatchlistState;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.source.EmbeddedSourceActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;
import java.util.List;

import app.popup.OptionSelectedListener;
import app.popup.OptionsPopup;
import app.browse.BrowseAdapter;
import app.browse.BrowseFragmentFactory;
import clip.browse.ClipsFragment;
import app.seasons.ShowDetailFragment;
import app.seasons.ShowWatchListener;
import app.favorites.ui.WatchlistFragment;
import app.intro.ReferenceKind;
import app.ads.DialogDismissListener;
import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.ads2.VideoUtils;
import app.data.cache.HistoryLogger;
import app.data.cache.ShowEntryBuilder;
import app.data.cache.WatchStateCache;
import app.data.cache.WatchlistHolder;

/**
 * Handles popup option selections for search results, the show detail overflow menu and the
 * watchlist sort menu, chosen by {@code kind}, and reports cast initialisation failures.
 */
public final class ResultActionListener implements OptionSelectedListener, OnFailureListener {
    /**
     * The object acted on: a SearchResultPresenter for kind 0, a ShowDetailFragment for kind 1, a
     * WatchlistFragment otherwise, or a CastSession when used as a failure listener.
     */
    public final Object target;
    /**
     * Selects the branch in onOptionSelected. 0 and 1 are matched explicitly, and every other
     * value takes the watchlist sort branch.
     */
    public final int kind;
    /**
     * Second argument, whose type depends on kind: the anchor View, the Show, or the MainActivity,
     * or the EmbeddedSourceActivity for onFailure.
     */
    public final Object payload;

    /**
     * Nothing is checked here; the casts happen only inside the callbacks.
     */
    public ResultActionListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onOptionSelected(int optionId) {
        switch (kind) {
            // Show detail overflow menu. Every recognised option sends an analytics event before
            // acting, and actionDelegate is dismissed afterwards whichever option was chosen.
            case 1: {
                ShowDetailFragment context = (ShowDetailFragment) target;
                Show show = (Show) payload;
                BackdropShowEntry backdropEntry = ShowDetailFragment.backdropEntry;
                if (R.id.get_show_info == optionId) {
                    AnalyticsTracker.sendGaEvent("Show Detail", null, "Show Overflow Menu", "More Info Pressed", 0);

                    context.openSeasonList(context.getMainActivity());
                } else if (R.id.mark_show_as_watched == optionId) {
                    AnalyticsTracker.sendGaEvent("Show Detail", null, "Show Overflow Menu", "Watched Pressed", 0);

                    ShowCacheEntry entry = context.getCachedShowData();
                    // Missing show data is only logged and does not stop the dialog; the episode
                    // count is then null and the message falls back to the wording without a
                    // number.
                    if (null == entry) {
                        AnalyticsTracker.logMessage("Show data is not loaded");
                    }

                    Integer episodes = (null != entry ? entry.show.getTotal_episodes() : null);
                    Boolean showWatched = HistoryLogger.instance.getShowFlag(context.showId);
                    // An unknown flag counts as unwatched, so the dialog offers to mark the show
                    // as watched. With a known count of 24 and watched true, the message reads
                    // "Mark all 24 episodes of this show as unwatched?".
                    boolean watched = (null != showWatched ? showWatched : false);

                    final String title, msg, confirmLabel;
                    if (watched) {
                        title = "Mark Show as Unwatched";
                        msg = (null == episodes ? "Mark all episodes of this show as unwatched?" :
                                String.format("Mark all %d episodes of this show as unwatched?", episodes));
                        confirmLabel = "Unmark All";
                    } else {
                        title = "Mark Show as Watched";
                        msg = (null == episodes ? "Mark all episodes of this show as watched?" :
                                String.format("Mark all %d episodes of this show as watched?", episodes));
                        confirmLabel = "Mark All";
                    }

                    // The positive button gets the state the dialog was built for, so its listener
                    // acts on the state the user saw. Cancel has no listener and only closes the
                    // dialog.
                    Dialog ad = new AlertDialog.Builder(context.getMainActivity()).
                            setTitle(title).
                            setMessage(msg).
                            setPositiveButton(confirmLabel, new ShowWatchListener(context, watched)).
                            setNegativeButton("Cancel", null).
                            create();

                    InstanceIdHolder.instance.bindDialog(ad, context, null);
                    ad.show();
                } else if (R.id.mark_season_as_watched == optionId) {
                    AnalyticsTracker.sendGaEvent("Show Detail", null, "Show Overflow Menu", "Mark as Watched Pressed", 0);

                    // Only the current season can be marked, and without one no watched state
                    // changes.
                    Season season = ShowDetailFragment.findSeason(show, show.getCurrentSeasonNumber());
                    if (null != season) {
                        // Determine the season for which we need the details
                        int seasonNumber = season.getSeason_number();
                        // Logged-in users change the cache directly. Other users are sent to the
                        // reference screen carrying the requested change instead.
                        if (StorageHolder.INSTANCE.isLoggedIn()) {
                            season = ShowDetailFragment.findSeason(show, seasonNumber);
                            // The season may be missing from the show's loaded data. In that case
                            // the season is selected and loading starts, and nothing is marked.
                            if (null == season) {
                                context.setSeason(show, seasonNumber);
                                context.onLoadStart(context.getMainActivity());
                            } else {
                                // Flip the watched state of every episode in the season
                                WatchStateCache historyCache = HistoryLogger.instance;
                                Boolean watched = historyCache.getEpisodeState(season.getSeason_number(), context.showId);
                                // Toggles the season as a whole: true becomes false, and false or
                                // unknown (null) becomes true. Every episode is then set to 1 or 0
                                // to match.
                                final Boolean newWatched = (watched != null ? !watched : true);
                                for (EpisodeShow ep : season.getEpisode()) {
                                    ep.setWatched(newWatched ? 1 : 0);
                                }
                                // Redraws the episode list so the new per-episode flags show
                                // before the change is saved.
                                context.refreshEpisodeRange();

                                // Save the season change
                                ShowEntryBuilder eb = new ShowEntryBuilder(season.getSeason_number());
                                // Show id and name have to be set before build() so the saved
                                // season entry is linked to its show.
                                eb.showId = show.getId();
                                eb.parentName = show.getName();
                                eb.setWatched(newWatched);
                                WatchlistHolder.defaults.applyShowWatched(eb.build());
                            }
                        } else {
                            // The SeasonChange carries true, so this path always asks to mark the
                            // season watched and never to unmark it.
                            context.getMainActivity().openReferenceFragment(ReferenceKind.REF_WATCHED_SEASON, new SeasonChange(context.showId, seasonNumber, true), "Show Detail - Mark Season as Watched", false, null);
                        }
                    } else {
                        androidx.fragment.app.e_2.w("Current season is not available",
                                FirebaseCrashlytics.getInstance());
                    }

                } else if (R.id.share == optionId) {
                    AnalyticsTracker.sendGaEvent("Show Detail", null, "Show Overflow Menu", "Share Pressed", 0);

                    // Shares the show URL as plain text through the system chooser.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, show.getUrl());
                    context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_via)));
                } else if (R.id.watch_clip == optionId) {
                    AnalyticsTracker.sendGaEvent("Show Detail", null, "Show Overflow Menu", "Watch Trailer Pressed", 0);

                    // A second event records the clip button press, using the show name as its
                    // label.
                    AnalyticsTracker.sendGaEvent("Show Detail", null, context.getString(R.string.act_clip_button_pressed), context.showName, 0);

                    // Opens the TV clips list for this show on the main activity's fragment stack.
                    ClipsFragment fragment = ClipsFragment.newInstance(context.getString(R.string.show_clips), show.getNameSafe(), Video.VideoType.tv, context.showId);

                    context.getMainActivity().pushFragment(fragment);
                }

                // Runs after every option, including unmatched ids; it is null when no popup is
                // held.
                if(null != context.actionDelegate) {
                    context.actionDelegate.dismiss();
                }
                break;
            }

            // Search result popup. The anchor View is passed on to playClip.
            case 0: {
                SearchResultPresenter po = (SearchResultPresenter) target;
                View anchor = (View) payload;

                SearchFragment context = po.owner;
                // If the fragment is no longer attached and active, the method returns before any
                // action and without dismissing the popup.
                if (!context.isAttachedAndActive()) {
                    return;
                }

                SearchResult result = po.result;
                if (R.id.toggle_favorite == optionId) {
                    // Episodes are saved through their show
                    final long id;
                    final String name;
                    final Video.Type type;
                    if (Video.Type.episode != result.getType()) {
                        id = result.getId();
                        name = result.getName();
                        type = result.getType();
                    } else {
                        id = result.getShow().getId();
                        name = result.getShow().getName();
                        type = Video.Type.show;
                    }
                    SearchFragment.toggleFavorite(po.owner, id, type, name, VideoUtils.isSaved(result));
                } else if (R.id.toggle_watched == optionId) {
                    Boolean watched = SearchResultStatus.getWatchedState(result);
                    // Null and false both give true and only true gives false, so an unknown state
                    // is treated as unwatched.
                    boolean newState = !(null != watched && watched);

                    if (Video.Type.episode == result.getType()) {
                        // Integer.valueOf parses the season number string, so a non-numeric value
                        // throws NumberFormatException here.
                        SearchFragment.markWatched(po.owner,
                                result.getId(), result.getType(), result.getName(),
                                Integer.valueOf(result.getSeason_number()),
                                result.getShow().getId(), result.getShow().getName(),
                                newState);
                    } else {
                        // Movies and shows have no season or parent show, so those three arguments
                        // are null.
                        SearchFragment.markWatched(po.owner,
                                result.getId(), result.getType(), result.getName(),
                                null, null, null, newState);
                    }
                } else if (R.id.watch_trailer == optionId) {
                    if (Video.Type.movie == result.getType()) {
                        // If the movie has no playable clip, nothing plays. The missing clip is
                        // reported to Crashlytics as "No valid clip for id:name".
                        Clip clip = SearchFragment.findFirstPlayableClip(result.getClips());
                        if (null != clip) {
                            // The page id comes from a freshly built detail fragment for this
                            // result.
                            int pageType = BrowseFragmentFactory.createBrowseFragment(result, null).getLayoutRes();
                            SearchFragment.playClip(po.owner, pageType, result.getId(), result.getNameSafe(), clip, anchor);
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("No valid clip for " + result.getId() + ":" + result.getName()));
                        }
                    } else if (Video.Type.show == result.getType()) {
                        // For a show, the TV clips list opens for the result's own id.
                        ClipsFragment fragment = ClipsFragment.newInstance(context.getString(R.string.show_clips), result.getNameSafe(), Video.VideoType.tv, result.getId());
                        context.getMainActivity().pushFragment(fragment);
                    } else if (Video.Type.episode == result.getType()) {
                        if (context.isAttachedAndActive()) {
                            // For an episode, the list is titled with the parent show's name but
                            // keyed by the episode id, with type episode.
                            ClipsFragment fragment = ClipsFragment.newInstance("Clips & Extras", result.getShow().getName(), Video.VideoType.episode, result.getId());
                            context.getMainActivity().pushFragment(fragment);
                        }
                    }
                } else if (R.id.more_info == optionId) {
                    if (context.isAttachedAndActive()) {
                        MainActivity mainActivity = context.getMainActivity();
                        // An episode opens its parent show's page. Other result types do nothing.
                        if (Video.Type.movie == result.getType()) {
                            SearchFragment.openMovie(context, mainActivity, result.getName(), result.getId());
                        } else if (Video.Type.show == result.getType()) {
                            SearchFragment.openShow(context, mainActivity, result.getName(), result.getId());
                        } else if (Video.Type.episode == result.getType()) {
                            SearchFragment.openShow(context, mainActivity, result.getShow().getName(), result.getShow().getId());
                        }
                    }
                } // else option ignored

                // Close the card.
                if (po.callback != null) {
                    // Toggling watched on a movie or episode leaves the popup open. A show's
                    // toggle and every other option, matched or not, dismiss it.
                    if (R.id.toggle_watched != optionId || result.getType() == Video.Type.show) {
                        po.callback.dismiss();
                    }
                }
                break;
            }

            // Watchlist sort popup. Nothing happens unless the fragment still holds the popup,
            // which is dismissed first.
            default: {
                WatchlistFragment wf = (WatchlistFragment) target;
                MainActivity act = (MainActivity) payload;
                com.bumptech.glide.e_2.p(wf, "this$0");
                com.bumptech.glide.e_2.p(act, "$activity");

                OptionsPopup pop = wf.loader;
                if(null != pop) {
                    pop.dismiss();

                    // The stored order is read from the "favorites_sorting" preference, which
                    // defaults to "recent".
                    int sortMode = com.google.firebase.concurrent.q_2.b(
                            LocalPrefsHolder.instance.getPrefString(
                                    "favorites_sorting", "recent"));
                    if (R.id.recently_added == optionId) {
                        // If the chosen order already matches the stored mode (1 for recently
                        // added, 2 for alphabetical), the method returns with the popup dismissed
                        // and the list untouched.
                        if (1 == sortMode) {
                            // No change.
                            return;
                        } else {
                            LocalPrefsHolder.instance.putPrefString(
                                    "favorites_sorting",
                                    "recent");
                        }
                    } else if(R.id.alphabetical == optionId){
                        if (2 == sortMode) {
                            // No change.
                            return;
                        } else {
                            LocalPrefsHolder.instance.putPrefString(
                                    "favorites_sorting",
                                    "alphabet");
                        }
                    }

                    // Sort order changed: start again from the first item.
                    wf.setFirstVisiblePosition(0);

                    BrowseAdapter adapter = wf.getAdapter();
                    com.bumptech.glide.e_2.m(adapter);
                    // start is the larger of the first visible position and the adapter's leading
                    // count. For example, a position of 0 with 2 leading items makes the animation
                    // start at position 2.
                    int start = Math.max(wf.getFirstVisiblePosition(), adapter.getLeadingCount());
                    // The animation flags are set before showWatchlist so the redrawn list
                    // animates from start.
                    adapter.animateEntries = true;
                    adapter.animateFromPosition = start;
                    WatchlistState state = (WatchlistState) wf.getViewModel().getWatchlistState().getValue();
                    WatchlistData data;
                    List<Favorite> watchlist;
                    // Any null in the state, data or watchlist chain gives an empty list, so
                    // showWatchlist always receives a non-null list.
                    if (state == null || (data = state.getData()) == null
                            || (watchlist = data.getWatchlist()) == null) {
                        watchlist = new ArrayList<>();
                    }
                    wf.showWatchlist(act, watchlist);
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        CastSession sess = (CastSession) target;
        EmbeddedSourceActivity ua = (EmbeddedSourceActivity) payload;

        com.bumptech.glide.e_2.p(ua, "this$0");
        com.bumptech.glide.e_2.p(e, "error");

        // With a session, the error text is shown in a dialog kept in ua.dialog, and its dismissal
        // is handled by DialogDismissListener.
        if (null != sess) {
            ua.dialog =
                    new androidx.appcompat.app.AlertDialog.Builder(ua,
                            R.style.ThemeAlertDialog).setTitle(ua.getString(
                                            R.string.cast_error)).
                                    setMessage(ua.getString(
                                            R.string.cast_init_error,
                                            e.getMessage())).
                                    setPositiveButton(ua.getString(android.R.string.ok), null).
                                    setOnDismissListener(new DialogDismissListener(ua, 0)).
                                    show();
        } else {
            // Without a session, playback falls back to the local player, which is created only if
            // none exists yet.
            if (null == ua.player) {
                ua.initPlayer();
            }
        }
    }
}
