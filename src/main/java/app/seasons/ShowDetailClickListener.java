/*
 * Handles clicks on the show detail screen, with the constructor's kind choosing the action. Kind
 * 0 toggles the show's favorite state, 1 opens the season list, 2 shows the overflow popup, 3
 * pushes the season selector, and any other value pushes the content filter. Each branch reads and
 * updates the owning fragment directly, and all but case 3 check isAttachedAndActive first.
 * Branches that need show data read the fragment's cached entry and only log a message when it is
 * absent.
 */
package app.seasons;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads2.AnalyticsTracker;
import app.ads2.VideoUtils;
import app.data.cache.ShowEntryBuilder;
import app.data.cache.WatchStateCache;
import app.data.cache.HistoryLogger;
import app.data.cache.WatchlistHolder;
import app.intro.ReferenceKind;
import app.appmanager.DismissListener;
import app.popup.DynamicOption;
import app.popup.Option;
import app.popup.OptionsPopup;
import app.browse.filter.AppFilterFragment;
import search.ResultActionListener;

import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.intro.SimpleEntityChange;
import com.welvibex.android.model.show.BackdropShowEntry;
import com.welvibex.android.model.show.Season;
import com.welvibex.android.model.show.Show;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public final class ShowDetailClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so one instance performs a single action and each button needs its
     * own instance with its own kind.
     */
    public final int kind;

    public final ShowDetailFragment owner;

    public ShowDetailClickListener(ShowDetailFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Case 3 is the only branch that uses the fragment and its activity without checking
        // isAttachedAndActive.
        switch (kind) {
            case 0:
                // Logged out users are sent to the login flow for the favorite.
                // Otherwise the favorite state of the show is toggled

                ShowDetailFragment sdfrg = ((ShowDetailFragment) owner);

                if (sdfrg.isAttachedAndActive()) {
                    UserStorage userStorage = StorageHolder.INSTANCE;
                    // Login status decides between toggling the favorite here and sending the user
                    // to the reference flow with the favorite as the pending change.
                    if (userStorage.isLoggedIn()) {
                        if (sdfrg.isAttachedAndActive()) {
                            final ShowCacheEntry cacheEntry = sdfrg.getCachedShowData();

                            if (cacheEntry == null) {
                                AnalyticsTracker.logMessage("Show data is not loaded");
                            } else {
                                final Show showEntry = cacheEntry.show;
                                // The new state is the opposite of the current saved state. Add
                                // events (label 1) are sent only on an unsaved to saved change,
                                // with an extra premium event for premium users.
                                final boolean saved = VideoUtils.isSaved(showEntry);
                                if (!saved) {
                                    int label = 1;
                                    AnalyticsTracker.sendGaEvent("Show Detail", null,
                                            sdfrg.getString(R.string.act_favorite_added), showEntry.getName(),
                                            label);

                                    if (userStorage.getUser() != null
                                            && userStorage.getUser().isUserPremium()) {

                                        AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Add to Watchlist",
                                                "Show: " + showEntry.getName(),
                                                label);

                                    }
                                }
                                // The entry carries the show id, the name and the new state. It
                                // goes to the watchlist holder, and the backdrop is set to the
                                // same state at once rather than after a reload.
                                final ShowEntryBuilder errorResult = new ShowEntryBuilder(sdfrg.showId);
                                errorResult.name = showEntry.getName();
                                ShowEntryBuilder builder = errorResult;
                                final boolean new_status = !saved;
                                builder.setReviewed(new_status);


                                WatchlistHolder.defaults.applyFavorite(builder.build());
                                sdfrg.backdrop.backdrop.setFavorite(new_status);

                                final int count = 2;
                                // The view type at index 2 is read only when the adapter has at
                                // least two items; types 3 and 5 there are redrawn, and any other
                                // type is left alone.
                                if (sdfrg.adapter.getItemCount() >= count) {
                                    int viewType = sdfrg.adapter.getItemViewType(count);
                                    final int adLayout = 3;
                                    final int networkLogo = 5;

                                    if ((viewType == adLayout || viewType == networkLogo)) {
                                        final int metadataOrigin = 2;
                                        sdfrg.adapter.notifyItemChanged(metadataOrigin);
                                    }
                                }

                                ShowDetailAdapter showDetailAdapter = sdfrg.adapter;
                                final BackdropShowEntry errorResult2 = ShowDetailFragment.backdropEntry;
                                // The backdrop entry is a static object found by indexOf, so its
                                // row is redrawn wherever it sits; if it is absent, only a log
                                // message is written.
                                int position = showDetailAdapter.items.indexOf(errorResult2);
                                if (position >= 0) {
                                    sdfrg.adapter.notifyItemChanged(position);
                                } else AnalyticsTracker.logMessage("Combined backdrop is not found in the adapter");
                            }
                        }
                    } else {
                        // A logged-out press is tracked with label 0 and empty label text.
                        int label = 0;
                        AnalyticsTracker.sendGaEvent("Show Detail", null,
                                owner.getString(R.string.act_favorite_pressed_logged_out), "",
                                label);

                        ReferenceKind sdrfrg = ReferenceKind.REF_FAVORITE_SHOW;
                        SimpleEntityChange reference = new SimpleEntityChange(sdfrg.showId, true);
                        String origin = sdfrg.getString(R.string.origin_favorite_show_detail);

                        sdfrg.getMainActivity().openReferenceFragment(sdrfrg,
                                reference, origin, false, null);
                    }
                } else return;
                return;
            case 1:
                // Open the season list
                sdfrg = (ShowDetailFragment) owner;
                if (sdfrg.isAttachedAndActive()) {
                    sdfrg.openSeasonList(sdfrg.getMainActivity());
                } else return;
                return;
            case 2:
                // Build and show the overflow options popup
                sdfrg = (ShowDetailFragment) owner;
                if (sdfrg.isAttachedAndActive()) {
                    final ShowCacheEntry cacheEntry = sdfrg.getCachedShowData();

                    if (cacheEntry == null) {
                        AnalyticsTracker.logMessage("Show data is not loaded");
                    } else {
                        final Show showEntry = cacheEntry.show;
                        AnalyticsTracker.sendGaEvent("Show Detail", null, "Show Overflow Pressed",
                                showEntry.getName(), 0);
                        MainActivity activity = sdfrg.getMainActivity();
                        // Options are added in a fixed order: show info, watched toggle, current
                        // season, clips, share. The season and clips entries appear only when
                        // their conditions hold.
                        ArrayList options = new ArrayList<>();
                        options.add(new Option(R.id.get_show_info, sdfrg.getString(R.string.get_show_info)));
                        WatchStateCache watchStates = HistoryLogger.instance;
                        Boolean showWatched = watchStates.getShowFlag(sdfrg.showId);
                        // A show with no stored watch flag is treated as unwatched, and a delete
                        // for it is queued in the watchlist holder.
                        if (showWatched == null) {
                            showWatched = Boolean.FALSE;
                            WatchlistHolder.defaults.enqueueDelete(sdfrg.showId, showEntry.getName());
                        }
                        String[] titles = {sdfrg.getString(R.string.mark_show_as_watched),
                                sdfrg.getString(R.string.mark_show_as_unwatched)};
                        // The dynamic option holds both titles; index 1, the unwatched label, is
                        // chosen when the show is watched, and 0 otherwise.
                        options.add(new DynamicOption(titles, R.id.mark_show_as_watched,
                                showWatched.booleanValue() ? 1 : 0));
                        // The season entry exists only if the current season number maps to a
                        // season. Its label toggles the same way, with the season number formatted
                        // in, for example 4 for season 4.
                        Season season = ShowDetailFragment.findSeason(showEntry, showEntry.getCurrentSeasonNumber());
                        if (season != null) {
                            long showId = sdfrg.showId;
                            Boolean seasonWatched = watchStates.getEpisodeState(season.getSeason_number(), showId);
                            Boolean watched = seasonWatched == null ? Boolean.FALSE : seasonWatched;
                            options.add(new Option(R.id.mark_season_as_watched,
                                    String.format(watched.booleanValue()
                                                    ? sdfrg.getString(R.string.mark_season_as_unwatched)
                                                    : sdfrg.getString(R.string.mark_season_as_watched),
                                            Integer.valueOf(season.getSeason_number()))));
                        }
                        if (showEntry.getClips_available() > 0) {
                            options.add(new Option(R.id.watch_clip, sdfrg.getString(R.string.watch_clips)));
                        }
                        options.add(new Option(R.id.share, sdfrg.getString(R.string.share)));
                        ResultActionListener selectListener = new ResultActionListener(1, sdfrg, showEntry);
                        DismissListener dismissListener = new DismissListener(sdfrg, 4);
                        OptionsPopup popup = new OptionsPopup(activity, null, options, selectListener,
                                dismissListener);
                        popup.show(sdfrg.getMainActivity(), view);
                        // The popup is kept as the fragment's action delegate after it is shown.
                        sdfrg.actionDelegate = popup;
                    }
                } else return;
                return;
            case 3:
                // Open the season selector
                sdfrg = ((ShowDetailFragment) owner);
                Fragment seasonFragment = new SeasonSelectorFragment();
                Bundle arguments = new Bundle();
                // The selector gets the id under "showId", while the filter branch uses "show_id";
                // each key has to match what its fragment reads.
                arguments.putLong("showId", sdfrg.showId);

                seasonFragment.setArguments(arguments);
                sdfrg.filterChanged = true;
                // onSlide only lets the overlay offset grow while perc is non-negative, so
                // resetting it to 0 lets it grow again from scratch; the filter branch does the
                // same.
                sdfrg.bottomOverlayOffset = 0;
                sdfrg.getMainActivity().pushFragment(seasonFragment);
                return;
            default:
                // Send a GA track for filter button tap and
                // proceed with content filter fragment if ready
                sdfrg = (ShowDetailFragment) owner;
                if (sdfrg.isAttachedAndActive()) {
                    AnalyticsTracker.sendGaEvent("Show Detail", null, "Season Header", "Filter Pressed", 0);

                    sdfrg.filterChanged = true;
                    sdfrg.bottomOverlayOffset = 0;
                    final ShowCacheEntry cacheEntry = sdfrg.getCachedShowData();

                    // filterChanged and the offset reset above happen even when show data is
                    // missing and nothing is pushed.
                    if (cacheEntry == null) AnalyticsTracker.logMessage("Show data is not loaded");
                    else {
                        long showId = sdfrg.showId;
                        // hasFree is true only when getFree_available() is exactly 1.
                        boolean hasFree = cacheEntry.show.getFree_available() == 1;
                        Fragment filterFragment = new AppFilterFragment();
                        Bundle filterArguments = new Bundle();
                        filterArguments.putLong("show_id", showId);
                        filterArguments.putBoolean("show_has_free", hasFree);
                        filterFragment.setArguments(filterArguments);
                        sdfrg.getMainActivity().pushFragment(filterFragment);
                    }
                } else return;
        }
    }
}
