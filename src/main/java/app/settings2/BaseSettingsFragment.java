/*
 * Provides the common base for settings screens hosted in MainActivity. When the view is created
 * it sets the status bar color and shows the toolbar. It also keeps the preference list below the
 * toolbar and clear of system gesture areas. Margins are set once in onViewCreated and again on
 * each InsetsChangedEvent, which reaches the fragment only while it is registered on the default
 * EventBus between onStart and onStop. Subclasses supply the list through getRecyclerView; when
 * that returns null, no margins are applied.
 */
package app.settings2;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.events.InsetsChangedEvent;
import app.ui2.LayoutChangeListener;
import app.ui2.MainActivityObserver;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.List;

public abstract class BaseSettingsFragment extends PreferenceFragmentCompat
implements MainActivityObserver {
    public static final int MENU_ID = 0;

    /**
     * Sets the fragment root's top margin to the toolbar height plus the top system inset. On API
     * 30 and newer it then sets the group's left and right margins from the activity's gesture
     * rectangles. Layout params are written back only when a value differs, so repeated calls with
     * the same insets request no new layout. Both the root and the group must carry
     * MarginLayoutParams, or the casts throw.
     */
    public final void applyInsets(MainActivity mainActivity, ViewGroup group) {
        Insets systemInsets = mainActivity.systemInsets;
        View view = (ViewGroup)this.getView();
        if (view == null) {
            AnalyticsTracker.logMessage("Fragment view is not initialized yet");
            return;
        }
        // Nothing is changed until the activity has recorded its system insets.
        if (systemInsets == null) {
            return;
        }
        // For example, a toolbar height of 168 and a top inset of 63 give a top margin of 231
        // pixels.
        int topMargin = mainActivity.toolbarHeight + systemInsets.top;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        if (layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
            view.setLayoutParams(layoutParams);
        }
        // Below API 30 the group's side margins are left as they are.
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        List<Rect> gestureRects = mainActivity.systemGestureRects;
        ViewGroup.MarginLayoutParams groupParams = (ViewGroup.MarginLayoutParams)group.getLayoutParams();
        int leftMargin = 0;
        // With no gesture rectangles, any side margins set earlier are reset to zero.
        if (gestureRects == null) {
            if (groupParams.leftMargin != 0 || groupParams.rightMargin != 0) {
                groupParams.leftMargin = 0;
                groupParams.rightMargin = 0;
                group.setLayoutParams(groupParams);
            }
        } else {
            // Reads the top margin set above, so only rectangles reaching below the top of the
            // fragment count.
            int viewTop = ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).topMargin;
            // The toolbar height serves as the width of the band along each screen edge where a
            // rectangle counts as an edge area.
            int toolbarSize = this.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            int rightMargin = 0;
            // Keep the list clear of gesture areas below the top bar at either screen edge
            for (Rect rect : gestureRects) {
                if (rect.bottom > viewTop) {
                    // A rectangle starting within that band of the left edge widens the left
                    // margin to its right side. For example, rectangles ending at 40 and 60 give
                    // 60.
                    if (rect.left <= toolbarSize) {
                        leftMargin = Math.max(leftMargin, rect.right);
                        continue;
                    }
                    // A rectangle reaching into the right band adds a margin equal to the root
                    // width minus its left side, e.g. width 1080 and left 1020 give 60. A
                    // rectangle that passed the left test is never checked here because of the
                    // continue.
                    if (rect.right >= mainActivity.getRootContainer().getWidth() - toolbarSize) {
                        rightMargin = Math.max(rightMargin, mainActivity.getRootContainer().getWidth() - rect.left);
                    }
                }
            }
            if (groupParams.leftMargin != leftMargin || groupParams.rightMargin != rightMargin) {
                groupParams.leftMargin = leftMargin;
                groupParams.rightMargin = rightMargin;
                group.setLayoutParams(groupParams);
            }
        }
    }

    @Override
    public void attach2(MainActivity mainActivity) {
    }

    @Override
    public final boolean needsUser() {
        return false;
    }

    @Override
    public boolean needsSettings() {
        // Only AccountSettingsFragment instances report needing settings, and likewise data below,
        // unless a subclass overrides these methods.
        return this instanceof AccountSettingsFragment;
    }

    @Override
    public final boolean isReady() {
        // onEvent relies on this check before it touches the view.
        return this.isAdded() && this.getView() != null && this.getActivity() != null;
    }

    /**
     * The host activity; settings screens are shown only in MainActivity. Throws
     * IllegalStateException on a detached fragment.
     */
    public final MainActivity getMainActivity() {
        return (MainActivity) this.requireActivity();
    }

    @Override
    public boolean needsData() {
        return this instanceof AccountSettingsFragment;
    }

    @Override
    public void onError(MainActivity mainActivity, Throwable throwable) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        MainActivity mainActivity = this.getMainActivity();
        mainActivity.getWindow().setStatusBarColor(mainActivity.statusBarColor);
        // The toolbar position is reset using this fragment's hash code, and the toolbar is made
        // visible (0 is View.VISIBLE).
        this.getMainActivity().setToolbarPosition(0, null, this.hashCode());
        this.getMainActivity().getToolbar().setVisibility(0);
        if (this.getRecyclerView() != null) {
            this.getRecyclerView().addOnLayoutChangeListener(new LayoutChangeListener(this, 7));
        }
        return view;
    }

    @Subscribe
    public void onEvent(InsetsChangedEvent event) {
        // Events can arrive before the view exists or after it is gone. The readiness and
        // attachment checks keep applyInsets from running without an attached view.
        if (!this.isReady()) {
            return;
        }
        RecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        View view = (ViewGroup)this.getView();
        if (view != null && view.isAttachedToWindow()) {
            this.applyInsets(this.getMainActivity(), recyclerView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop. Because onStop is final, subclasses cannot skip
        // that unregister.
        EventBus.getDefault().register(this);
        this.getMainActivity().runOrQueue(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Applies margins as soon as the view exists, without waiting for an insets event.
        if (this.getRecyclerView() != null) {
            this.applyInsets(this.getMainActivity(), this.getRecyclerView());
        }
    }

    /**
     * May return null; every caller here checks for null before using the list.
     */
    public abstract RecyclerView getRecyclerView();
}
