package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.EpisodeCellBackdrop;
import com.welvibex.android.view.widgets.MarginsAwareLinearLayout;

/**
 * Binding whose three panel fields hold nested PanelSectionBinding instances typed as Object, so
 * callers cast them back before use.
 */
public final class EpisodeCellBinding implements ViewBinding {
  public final int layoutKind;
    @NonNull
    public final ViewGroup root;
    @NonNull
    public final View titleView;
    @NonNull
    public final ImageView backdrop;
    @NonNull
    public final View synopsisView;
    @NonNull
    public final View durationView;
    @NonNull
    public final Object firstPanel;
    @NonNull
    public final Object secondPanel;
    @NonNull
    public final Object thirdPanel;
    @NonNull
    public final View frame;
    @NonNull
    public final ImageView poster;
    @NonNull
    public final View label;
    @NonNull
    public final ViewGroup footer;

    /**
     * The only constructor here, and it sets kind 0, so getRoot always takes the
     * MarginsAwareLinearLayout branch.
     */
    public EpisodeCellBinding(@NonNull MarginsAwareLinearLayout rootView, @NonNull RobotoTextView titleUnlockLogoLocked, @NonNull EpisodeCellBackdrop linearLayout, @NonNull RobotoTextView textView, @NonNull RobotoTextView relativeLayout, @NonNull MarginsAwareLinearLayout imgIcon, @NonNull PanelSectionBinding pszImpression0, @NonNull PanelSectionBinding rating, @NonNull PanelSectionBinding newlyReleases, @NonNull FrameLayout clipboardImg, @NonNull ImageView addToMyPlaylistPopup, @NonNull RobotoTextView failedtoactivateauto, @NonNull FrameLayout panel) {
        super();
        this.layoutKind = 0;

        this.root = rootView;
        this.titleView = titleUnlockLogoLocked;
        this.backdrop = linearLayout;
        this.synopsisView = textView;
        this.durationView = relativeLayout;
        this.firstPanel = pszImpression0;
        this.secondPanel = rating;
        this.thirdPanel = newlyReleases;
        this.frame = clipboardImg;
        this.poster = addToMyPlaylistPopup;
        this.label = failedtoactivateauto;
        this.footer = panel;
    }

    @NonNull
    @Override
    public final View getRoot() {
        int kind = this.layoutKind;
        ViewGroup root = this.root;
        switch (kind) {
            case 0:
                return (MarginsAwareLinearLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }
}
