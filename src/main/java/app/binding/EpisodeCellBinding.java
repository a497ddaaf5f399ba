/*
 * Holds the views of an episode cell together with three nested PanelSectionBinding holders for
 * its source panels. The only constructor stores its arguments in field order and fixes layoutKind
 * at 0, so getRoot always returns root through the MarginsAwareLinearLayout branch.
 */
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
 * Binding of an episode cell's expandable part. Its three source panels are nested
 * PanelSectionBinding instances; the root is also the container that folds in and out.
 */
public final class EpisodeCellBinding implements ViewBinding {
  /**
   * Final and set only in the constructor; getRoot switches on it to pick the cast applied to
   * root.
   */
  public final int layoutKind;
    /**
     * Declared as ViewGroup, so the field can hold either of the two root classes that getRoot
     * casts to.
     */
    @NonNull
    public final ViewGroup root;
    @NonNull
    public final RobotoTextView airedDate;
    @NonNull
    public final EpisodeCellBackdrop backdrop;
    @NonNull
    public final RobotoTextView readMoreButton;
    @NonNull
    public final RobotoTextView episodeDescription;
    @NonNull
    public final MarginsAwareLinearLayout container;
    /**
     * The three panel holders are bindings, not views; each one's own getRoot gives the view it
     * wraps.
     */
    @NonNull
    public final PanelSectionBinding foreignSources;
    @NonNull
    public final PanelSectionBinding nativeSources;
    @NonNull
    public final PanelSectionBinding nativeSourcesUnavailable;
    @NonNull
    public final FrameLayout watchButton;
    @NonNull
    public final ImageView watchedCheck;
    @NonNull
    public final RobotoTextView watchedText;
    @NonNull
    public final FrameLayout watchButtonBackground;

    /**
     * Stores each argument in the field declared at the same position, whatever the parameter is
     * called. For example, the second argument fills airedDate and the last fills
     * watchButtonBackground.
     */
    public EpisodeCellBinding(@NonNull MarginsAwareLinearLayout rootView, @NonNull RobotoTextView titleUnlockLogoLocked, @NonNull EpisodeCellBackdrop linearLayout, @NonNull RobotoTextView textView, @NonNull RobotoTextView relativeLayout, @NonNull MarginsAwareLinearLayout imgIcon, @NonNull PanelSectionBinding pszImpression0, @NonNull PanelSectionBinding rating, @NonNull PanelSectionBinding newlyReleases, @NonNull FrameLayout clipboardImg, @NonNull ImageView addToMyPlaylistPopup, @NonNull RobotoTextView failedtoactivateauto, @NonNull FrameLayout panel) {
        super();
        this.layoutKind = 0;

        this.root = rootView;
        this.airedDate = titleUnlockLogoLocked;
        this.backdrop = linearLayout;
        this.readMoreButton = textView;
        this.episodeDescription = relativeLayout;
        this.container = imgIcon;
        this.foreignSources = pszImpression0;
        this.nativeSources = rating;
        this.nativeSourcesUnavailable = newlyReleases;
        this.watchButton = clipboardImg;
        this.watchedCheck = addToMyPlaylistPopup;
        this.watchedText = failedtoactivateauto;
        this.watchButtonBackground = panel;
    }

    @NonNull
    @Override
    public final View getRoot() {
        int kind = this.layoutKind;
        ViewGroup root = this.root;
        // With layoutKind 0, the first branch casts to MarginsAwareLinearLayout, which matches the
        // class the constructor requires for its root.
        switch (kind) {
            case 0:
                return (MarginsAwareLinearLayout) root;
            default:
                return (RelativeLayout) root;
        }
    }
}
