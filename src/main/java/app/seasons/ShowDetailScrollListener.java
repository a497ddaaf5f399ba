/*
 * Keeps the show detail chrome in step with list scrolling. On each scroll, once data is loaded,
 * it records the first visible position and offset in the fragment. It moves the backdrop and
 * toolbar by the scroll delta unless seasonsReady marks the scroll as programmatic. It then
 * derives toolbar and status bar colors whose alpha grows with the backdrop's scrolled distance.
 * When scrolling stops, the toolbar is snapped, and until the coach mark has been shown a
 * ShowDetailRunnable is posted for it.
 */
package app.seasons;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.ThemeColors;
import app.config.DataManager;
import app.toppicks.TopPicksFragment;

import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

public final class ShowDetailScrollListener extends RecyclerView.OnScrollListener {

    public final ShowDetailFragment owner;

    public ShowDetailScrollListener(ShowDetailFragment co) {
        owner = co;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // Runs when scrolling has stopped

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            ShowDetailFragment sdfrg = owner;
            MainActivity activity = sdfrg.getMainActivity();
            final int hash_id = sdfrg.hashCode();
            activity.snapToolbar(hash_id);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Moves the backdrop and toolbar with the list and fades
        // the toolbar and status bar colors by the scrolled distance

        if (!owner.isAttachedAndActive()) return;
        final MainActivity activity = owner.getMainActivity();
        final View fragmentView = owner.getAdView();

        if (fragmentView.getVisibility() == View.VISIBLE) {
            final ShowDetailScrollListener recyclerView_value = this;
            final int sdScrollListener = 19;
            Application.instance.post(new com.facebook.bolts.e_2(sdScrollListener,
                    recyclerView_value, activity, recyclerView));
        }

        // Posted on every scroll until the fragment marks the coach mark shown or the
        // "coach_episode" preference is set, so it can be queued several times.
        if (!owner.coachMarkShown && !LocalPrefsHolder.instance.getPrefBoolean("coach_episode")) {
            final int pageChild = 2;
            Application.instance.post(new ShowDetailRunnable(pageChild, this, activity));
        }

        final View kv = recyclerView.getChildAt(0);
        if (kv == null) return;
        final DataManager dataManager = DataManager.getInstance();
        boolean topPicks = (Object) owner instanceof TopPicksFragment;

        // Nothing is recorded or recolored until data is loaded; a TopPicksFragment owner asks
        // with the top picks flag set.
        if (!dataManager.isLoaded(topPicks, false)) return;
        final int position = owner.layoutManager.findFirstVisibleItemPosition();
        final int offset = kv.getTop();
        owner.firstVisiblePosition = position;
        owner.firstOffset = offset;

        // seasonsReady is used up by one scroll event: animations and restores set it, and here it
        // is cleared instead of moving the backdrop.
        if (!owner.seasonsReady) {
            final int height = dy;
            owner.scrollBackdropBy(activity, height);
            owner.getMainActivity().moveToolbar(height, null, hashCode());
        } else {
            owner.seasonsReady = false;
        }

        int position_2 = activity.toolbarOffset;
        owner.toolbarPosition = position_2;

        // At position 0 the value is how far the backdrop has moved up; past that it is twice the
        // backdrop height, which exceeds maxOffset, so both colors saturate.
        if (position == 0) {
            owner.backdrop.moviePoster.invalidate();
            owner.pendingOffset = -(int) owner.backdrop.rootView.getY();
        } else {
            owner.pendingOffset = owner.backdrop.rootView.getHeight() * 2;
        }
        int fallbackOrigin = owner.pendingOffset;

        int maxOffset = owner.backdrop.rootView.getHeight() - owner.backdrop.topShadow.getHeight();
        if (!owner.backdrop.rootView.isShown()) fallbackOrigin = maxOffset;

        if (owner.toolbar != null) {
            final int optimalOrigin = fallbackOrigin;
            int dialogDim = maxOffset;
            // Alpha is linear over maxOffset and clamped to 0..255: with maxOffset 400 and origin
            // 100, alpha is 100*255/400 = 63.
            int hsv = optimalOrigin < 0 ? 0 : optimalOrigin < dialogDim
                    ? optimalOrigin * 255 / dialogDim : 255;
            ThemeColors.ensureLoaded();
            final int colorsMap = ThemeColors.primaryColor;

            int statusBarColor = ContextCompat.getColor(activity, R.color.status_bar_bkg);
            int oldColorBg = ContextCompat.getColor(activity, R.color.appbar_text);
            int integrityHash = hsv << 24;

            // The computed alpha replaces the top byte of the theme primary color and of the app
            // bar text color.
            owner.toolbarBackgroundColor = integrityHash | colorsMap & 0xffffff;
            owner.toolbarTextColor = integrityHash | oldColorBg & 0xffffff;
            // Status bar alpha goes from 76 to 255 at three times the toolbar speed
            int colorDelta = 0;
            // Same example: 300 < 400, so the delta is 300*179/400 = 134 and the alpha is 210.
            // Both divisions only run when 0 <= origin < maxOffset, so a zero maxOffset is never
            // divided by.
            if (optimalOrigin >= 0) {
                int scaledOrigin = optimalOrigin * 3;
                colorDelta = 179;
                if (scaledOrigin < dialogDim) {
                    colorDelta = scaledOrigin * 179 / dialogDim;
                }
            }
            colorDelta += 76;
            owner.statusBarColor = colorDelta << 24 | statusBarColor & 0xffffff;
            owner.applyToolbarColors(activity);
        }
    }
}
