package com.google.android.gms.cast.framework.media.widget;

import android.view.View;

import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.clip.Clip;
import com.welvibex.android.model.intro.EpisodeChange;
import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.view.widgets.BrowseCell;
import com.welvibex.android.view.widgets.EpisodeCell;

import app.browse.BrowseClickHelper;
import app.data.cache.HistoryLogger;
import app.intro.ReferenceKind;
import app.seasons.ShowDetailFragment;
import clip.browse.ClipsAdapter;

/**
 * A click listener; kind names the target: 1 the clips grid (plays the clicked clip), 2 an episode
 * cell (its watch button and watched mark switch the episode's watched state).
 */
public final class b implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                ClipsAdapter adapter = (ClipsAdapter) target;
                BrowseCell cell = (BrowseCell) view;
                BrowseClickHelper.playClip(adapter.activity, adapter.sectionTitle, cell, 24, (Clip) cell.getVideo());
                break;
            }
            case 2: {
                EpisodeCell cell = (EpisodeCell) target;
                EpisodeShow episode = cell.episode;
                long showId = cell.show.getId();
                boolean watched = Boolean.TRUE.equals(
                        HistoryLogger.instance.getEpisodeFlag(episode.seasonNumber, showId, episode.getId()));
                ShowDetailFragment fragment = (ShowDetailFragment) cell.listener;
                if (StorageHolder.INSTANCE.isLoggedIn()) {
                    // The cell's position field holds the screen id; the row is found by its
                    // episode.
                    int position = fragment.adapter.items.indexOf(episode);
                    fragment.applyWatchedState(position, cell.show.getName(), episode.seasonNumber,
                            episode.getId(), episode.getName(), !watched, 0);
                } else {
                    // Signed out: the user signs in first, and the episode is marked on return.
                    fragment.getMainActivity().openReferenceFragment(ReferenceKind.REF_WATCHED_EPISODE,
                            new EpisodeChange(showId, episode.seasonNumber, episode.getId(), !watched),
                            "Show Detail - Mark Episode as Watched", false, null);
                }
                break;
            }
            default:
                throw new IllegalStateException("No click action for kind " + kind);
        }
    }
}
