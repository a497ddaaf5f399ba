/*
 * Runs one of two tasks for a fragment and activity, chosen by kind, and does nothing once the
 * fragment is no longer attached and active. Kind 0 passes the list, the ad view, the backdrop
 * poster and the ad height to e_2.P. Any other kind shows the episode coach mark, as
 * ShowDetailRunnable's default branch does.
 */
package app.seasons;

import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.SizeAwareRecyclerView;

public final class ShowDetailUpdateTask implements Runnable {

    /**
     * 0 selects the e_2.P call, and every other value selects the coach mark.
     */
    public final int kind;

    public final ShowDetailFragment sdfrg;

    public final MainActivity activity;

    public ShowDetailUpdateTask(ShowDetailFragment sdfrg, MainActivity activity, int fmt) {
        kind = fmt;
        this.sdfrg = sdfrg;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Lay out the floating view against the list and the backdrop
                ShowDetailFragment sdfrg = ((ShowDetailFragment) this.sdfrg);
                MainActivity activity = ((MainActivity) this.activity);

                if (sdfrg.isAttachedAndActive()) {
                    com.bumptech.glide.e_2.P(activity, (SizeAwareRecyclerView) sdfrg.binding.b,
                            sdfrg.getAdView(), sdfrg.backdrop.moviePoster, sdfrg.adHeight);
                } else return;
                return;
            default:
                // Show the episode coach mark
                sdfrg = ((ShowDetailFragment) this.sdfrg);
                activity = ((MainActivity) this.activity);

                if (sdfrg.isAttachedAndActive())
                    sdfrg.showCoachMark(activity);
                else return;
        }
    }
}
