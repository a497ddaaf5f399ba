package detail;

import android.view.View;

import app.ui.listeners.MovieDetailFragment;

import com.welvibex.android.view.MainActivity;

/**
 * Work the movie detail screen posts from its scroll view. Kind 1 follows a scroll: the sticky
 * ad slot is laid out again under the backdrop's poster, within the scroll view.
 */
public final class ScrollUpdateRunnable implements Runnable {
    public final MovieDetailFragment fragment;
    public final int kind;

    public ScrollUpdateRunnable(MovieDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                if (!fragment.isAttachedAndActive()) {
                    return;
                }
                MainActivity activity = fragment.getMainActivity();
                com.bumptech.glide.e_2.P(activity, fragment.getScrollView(), fragment.stickyView,
                        fragment.getBackdrop().moviePoster, fragment.adHeight);
                return;
            }
            default:
                throw new IllegalStateException("No movie detail update of kind " + kind);
        }
    }
}
