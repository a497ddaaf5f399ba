/*
 * Handles clicks for the season selector, chosen by mode: mode 0 opens the app filter screen for
 * the fragment's show, and any other mode treats the clicked view as a season row. A row click
 * maps the view to its adapter position, fetches that season and the show's cache entry, then
 * either records the season and navigates back or, when the season has no episodes under a filter
 * mode other than 0, shows a dialog offering to undo the filter.
 */
package app.seasons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browse.filter.AppFilterFragment;
import app.filter2.Filter;

import com.welvibex.android.data.storage.InstanceIdHolder;
import com.welvibex.android.data.storage.ShowCacheEntry;
import com.welvibex.android.model.show.SeasonInfo;
import com.welvibex.androidapp.R;

// OnClickListener implementation used to handle clicks on several views
public final class SeasonClickListener implements View.OnClickListener {

    /**
     * The fragment passes 0 for the unavailable-sources panel and 1 for rows; every non-zero value
     * takes the season path.
     */
    public final int mode;
    public final SeasonSelectorFragment fragment;

    public SeasonClickListener(@NonNull SeasonSelectorFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (mode) {
            case 0: {
                // Filter settings click
                ShowCacheEntry cacheEntry = InstanceIdHolder.instance.e(fragment.showId, 0L, null);
                long showId = fragment.showId;
                // Only a getFree_available() of exactly 1 becomes true in the arguments.
                boolean hasFree = cacheEntry.show.getFree_available() == 1;
                Fragment filterFragment = new AppFilterFragment();
                Bundle args = new Bundle();
                args.putLong("show_id", showId);
                args.putBoolean("show_has_free", hasFree);
                filterFragment.setArguments(args);
                fragment.getMainActivity().pushFragment(filterFragment);
                return;
            }
            default: {
                // Season click
                if (fragment.isAttachedAndActive()) {
                    // The layout position equals the adapter index because the adapter has no rows
                    // before the seasons.
                    int selectedIndex = ((RecyclerView) fragment.binding.sourcesPanels).getChildLayoutPosition(view);
                    SeasonInfo selectedSeason = fragment.adapter.seasons.get(selectedIndex);
                    Filter sourceInfo = fragment.getSourceInfo();
                    com.google.android.gms.iid.i_2 cache = InstanceIdHolder.instance;
                    ShowCacheEntry cacheEntry = cache.e(fragment.showId, 0L, null);
                    // An empty season is accepted directly when the filter mode is 0; only with
                    // another mode does the user get the explanation dialog.
                    if (selectedSeason.getAvailable() == 0) {
                        if (sourceInfo.mode != 0) {
                            String msg = fragment.getString(R.string.no_episodes_info, selectedSeason.getNumber());
                            Context showContext = fragment.getActivity();
                            com.google.android.exoplayer2.ui.q_2 callback =
                                    new com.google.android.exoplayer2.ui.q_2(6, fragment, sourceInfo);

                            AlertDialog.Builder d2Builder = new AlertDialog.Builder(showContext);
                            d2Builder.setTitle(showContext.getString(R.string.no_episodes_available))
                                    .setMessage(msg)
                                    .setPositiveButton(showContext.getString(R.string.undo_app_filter), callback)
                                    .setNegativeButton(showContext.getString(android.R.string.cancel), null);

                            // The dialog is registered with the dialog manager against this fragment
                            // before it is shown.
                            Dialog dialog = d2Builder.create();
                            app.ads2.InstanceIdHolder.instance.register(dialog, fragment, null);
                            dialog.show();
                        } else {
                            // Same outcome as the non-empty branch: set the season number on the
                            // cached show, pass the entry to cache.p, then leave this screen
                            // through the back dispatcher.
                            cacheEntry.show.setCurrentSeasonNumber(selectedSeason.getNumber());
                            cache.p(cacheEntry);
                            fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                        }
                    } else {
                        cacheEntry.show.setCurrentSeasonNumber(selectedSeason.getNumber());
                        cache.p(cacheEntry);
                        fragment.getMainActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                }
                return;
            }
        }
    }
}
