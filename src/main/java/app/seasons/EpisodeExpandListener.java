/*
 * Drives two show detail screen effects through the owning fragment's shared state. onSlide turns
 * a slide fraction into toolbar and bottom overlay offsets. It keeps the overlay offset in the
 * fragment, so within one slide direction the offset only moves one way. expandEpisode collapses
 * any other expanded visible cell and finds the tapped episode's adapter position. Only when that
 * episode ends up expanded does it start an EpisodeExpandAnimation that scrolls the cell towards
 * the top inset, then record the episode as the fragment's expanded and open episode.
 */
package app.seasons;

import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;

import app.ads2.AnalyticsTracker;
import app.episodes.ProgressProvider;

import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.EpisodeCell;
import com.welvibex.android.view.widgets.SizeAwareRecyclerView;
import com.welvibex.androidapp.R;

/**
 * Reacts to episode cell expansion and slide progress on the show detail screen.
 */
public final class EpisodeExpandListener implements ProgressProvider {

    public final ShowDetailFragment owner;

    public EpisodeExpandListener(ShowDetailFragment owner) {
        this.owner = owner;
    }

    public final void onSlide(float expandedHeight, int perc) {
        // Moves the toolbar and the bottom overlay by the slide fraction;
        // a negative direction only shrinks the overlay, otherwise it only grows

        if (!owner.isAttachedAndActive()) return;
        MainActivity activity = owner.getMainActivity();

        float toolbarRef = (activity.getToolbar().getHeight());
        // uv is the hidden fraction: with a 56 px toolbar and expandedHeight 0.25, uv is 0.75 and
        // the toolbar offset is 42.
        float uv = (1 - expandedHeight);
        int offset = (int) (toolbarRef * uv);
        if (perc >= 0) activity.moveToolbar(offset, null, this.hashCode());
        // The overlay only follows when the screen has visible sources; otherwise the stored
        // bottomOverlayOffset is left as it is.
        if (!owner.hasVisibleSources(activity)) return;

        offset = (int) (owner.detailBinding.getRoot().getHeight() * uv);
        int oldOffset = owner.bottomOverlayOffset;

        // Example: stored 100, new 80. With perc -1 it becomes 80; with perc 1 it stays 100, and
        // only a later value above 100 replaces it. The stored height is pushed to the activity
        // even when it did not change.
        if (perc < 0 && offset < oldOffset) {
            owner.bottomOverlayOffset = offset;
        } else if (perc >= 0 && offset > oldOffset) {
            owner.bottomOverlayOffset = offset;
        }
        activity.setBottomOverlayHeight(owner.bottomOverlayOffset);
    }

    public final void expandEpisode(EpisodeCell cellView) {
        // Collapses the previously expanded episode and scrolls
        // the newly expanded one into view

        ShowDetailFragment sdfrg = owner;
        MainActivity activity = sdfrg.getMainActivity();
        EpisodeShow showPrev, episode = (cellView.getEpisode());

        // A cell whose episode is not expanded is being collapsed, so the fragment's expanded and
        // open episode tracking is cleared; the getExpanded check further down then stops the
        // method before any scroll.
        if (!episode.getExpanded()) {
            showPrev = episode;
            sdfrg.expandedEpisode = null;
            sdfrg.openEpisodeId = -1;
            episode = showPrev;
        }
        // Tapping the episode already tracked as expanded does nothing more.
        if (episode.equals(sdfrg.expandedEpisode)) return;
        cellView.setNotifyOnAnimationStep(true);

        if (sdfrg.expandedEpisode != null) {
            showPrev = sdfrg.expandedEpisode;
            long refId = showPrev.getId();
            // Only attached, visible EpisodeCell children are searched for the old episode, but
            // its model flag is cleared after the loop either way.
            for (int i_1 = 0, visibleCount = ((SizeAwareRecyclerView) sdfrg.binding.b).getChildCount();
                 i_1 < visibleCount; i_1++) {
                View childView = ((SizeAwareRecyclerView) sdfrg.binding.b).getChildAt(i_1);
                if (!(childView instanceof EpisodeCell && childView.getVisibility() == View.VISIBLE)) {
                    continue;
                }
                EpisodeCell childCell = ((EpisodeCell) childView);
                EpisodeShow childPendingShow = (childCell.getEpisode());

                if (childPendingShow.getId() == refId && childPendingShow.getExpanded()) {
                    // Step notification is turned off for the old cell before it collapses.
                    childCell.setNotifyOnAnimationStep(false);
                    childCell.toggleExpanded();
                }
            }
            showPrev.setExpanded(false);
        }
        int position = -1;

        // Linear search of the adapter for the episode's position; if it is not found the method
        // ends with no animation.
        for (int i_2 = 0, count = sdfrg.adapter.getItemCount(); i_2 < count; i_2++) {
            Object entry = sdfrg.adapter.getItem(i_2);

            if (!(entry instanceof EpisodeShow
                    && (episode.equals(((EpisodeShow) entry)) ))) {
                continue;
            }
            position = i_2;
            break;
        }
        if (position < 0) return;

        showPrev = episode;
        Insets insets = activity.systemInsets;

        if (insets == null) AnalyticsTracker.logMessage("Top inset is null");
        int sd = cellView.getTop();
        // Without insets, after logging, the inset used is 0, so the cell scrolls to the very top.
        int ad = insets == null ? 0 : insets.top;
        if (!showPrev.getExpanded()) return;

        int statusBarColor = ContextCompat.getColor(activity, R.color.status_bar_bkg);
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        // The animation starts at the cell's current top and runs for 300 ms towards the inset.
        EpisodeExpandAnimation expandAnimation = new EpisodeExpandAnimation
                (owner, cellView, position, sd, ad);
        expandAnimation.setDuration(300L);
        ((SizeAwareRecyclerView) sdfrg.binding.b).startAnimation(expandAnimation);
        sdfrg.expandedEpisode = showPrev;

        sdfrg.openEpisodeId = showPrev.getId();
        AnalyticsTracker.sendGaEvent("Show Detail", null, "Episode Button Pressed",
                sdfrg.showName + " - " + sdfrg.expandedEpisode.getName(), 0);
    }
}
