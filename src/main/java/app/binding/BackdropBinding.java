/*
 * Holds the views of a backdrop header whose root is a CombinedBackdrop, and builds that holder
 * from an inflated tree. bind looks up the child ids one at a time inside a labelled block and
 * breaks out at the first lookup that returns null. At that point the id variable still holds the
 * failing id, and the code after the block turns it into a resource name for the exception. When
 * every lookup succeeds, the views go to the constructor, which only stores them. getRoot then
 * hands back the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.CombinedBackdrop;
import com.welvibex.android.view.widgets.PosterView;
import com.welvibex.android.view.widgets.VideoInfoWrapper;
import com.welvibex.androidapp.R;

public final class BackdropBinding implements ViewBinding {
  @NonNull
  public final CombinedBackdrop rootView;

  @NonNull
  public final View backdropBottomGradient;

  @NonNull
  public final RobotoTextView favoriteLabel;

  @NonNull
  public final ImageView favoriteMark;

  @NonNull
  public final RelativeLayout favoritesButton;

  @NonNull
  public final PosterView moviePoster;

  @NonNull
  public final VideoInfoWrapper ratingLayout;

  @NonNull
  public final ImageView subPoster;

  @NonNull
  public final RobotoTextView readMoreButton;

  @NonNull
  public final FrameLayout synopsisWrapper;

  @NonNull
  public final View topShadow;

  @NonNull
  public final RelativeLayout videoInfoOverflow;

  @NonNull
  public final RobotoTextView videoSynopsis;

  @NonNull
  public final RobotoTextView videoTitle;

  @NonNull
  public final RelativeLayout overlayAd;

  /**
   * bind passes the same CombinedBackdrop as both rootView and backdrop, so after bind these two
   * fields refer to one object.
   */
  @NonNull
  public final CombinedBackdrop backdrop;

  /**
   * The arguments are not in field order: the third, backdropOverlayAd, is stored in overlayAd and
   * the fourth in backdrop, while readmorebutton fills readMoreButton. A caller must follow this
   * parameter order rather than the field declarations.
   */
  public BackdropBinding(@NonNull CombinedBackdrop rootView,
      @NonNull View backdropBottomGradient, @NonNull RelativeLayout backdropOverlayAd,
      @NonNull CombinedBackdrop backdrop, @NonNull RobotoTextView favoriteLabel,
      @NonNull ImageView favoriteMark, @NonNull RelativeLayout favoritesButton,
      @NonNull PosterView moviePoster, @NonNull VideoInfoWrapper ratingLayout,
      @NonNull ImageView subPoster, @NonNull RobotoTextView readmorebutton,
      @NonNull FrameLayout synopsisWrapper, @NonNull View topShadow,
      @NonNull RelativeLayout videoInfoOverflow, @NonNull RobotoTextView videoSynopsis,
      @NonNull RobotoTextView videoTitle) {
    this.rootView = rootView;
    this.backdropBottomGradient = backdropBottomGradient;
    this.favoriteLabel = favoriteLabel;
    this.favoriteMark = favoriteMark;
    this.favoritesButton = favoritesButton;
    this.moviePoster = moviePoster;
    this.ratingLayout = ratingLayout;
    this.subPoster = subPoster;
    this.readMoreButton = readmorebutton;
    this.synopsisWrapper = synopsisWrapper;
    this.topShadow = topShadow;
    this.videoInfoOverflow = videoInfoOverflow;
    this.videoSynopsis = videoSynopsis;
    this.videoTitle = videoTitle;
    this.overlayAd = backdropOverlayAd;
    this.backdrop = backdrop;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the CombinedBackdrop passed first to the constructor, which after bind is the very
    // view bind was given.
    return rootView;
  }

  @NonNull
  public static BackdropBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was missing. The
    // lookups run in this fixed order, so when several are absent, the first one listed is the one
    // reported.
    int id;
    missingId: {
      // backdrop_bottom_bkg and backdrop_bottom_divider are only checked for presence. A tree
      // lacking either fails bind even though neither view is kept in a field.
      id = R.id.backdrop_bottom_bkg;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.backdrop_bottom_divider;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.backdrop_bottom_grd;
      // The view with id backdrop_bottom_grd becomes the backdropBottomGradient field.
      View backdropBottomGrd = ViewBindings.findChildViewById(rootView, id);
      if (backdropBottomGrd == null) {
        break missingId;
      }

      id = R.id.backdrop_overlay_ad;
      RelativeLayout backdropOverlayAd = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlayAd == null) {
        break missingId;
      }

      // The cast comes after four lookups. A root that is not a CombinedBackdrop but has those
      // four children throws ClassCastException here rather than the missing-view exception; a
      // root lacking one of them fails on the id first.
      CombinedBackdrop combinedBackdrop = (CombinedBackdrop) rootView;

      id = R.id.favorite_label;
      RobotoTextView favoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLabel == null) {
        break missingId;
      }

      id = R.id.favorite_mark;
      ImageView favoriteMark = ViewBindings.findChildViewById(rootView, id);
      if (favoriteMark == null) {
        break missingId;
      }

      id = R.id.favorites_btn;
      RelativeLayout favoritesBtn = ViewBindings.findChildViewById(rootView, id);
      if (favoritesBtn == null) {
        break missingId;
      }

      id = R.id.movie_backdrop;
      // The movie_backdrop view fills the moviePoster field.
      PosterView movieBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (movieBackdrop == null) {
        break missingId;
      }

      // poster_bottom_margin, like the first two ids, must exist but is not passed on.
      id = R.id.poster_bottom_margin;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      VideoInfoWrapper ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.subPoster;
      ImageView subPoster = ViewBindings.findChildViewById(rootView, id);
      if (subPoster == null) {
        break missingId;
      }

      id = R.id.synopsis_readMore_button;
      RobotoTextView readmorebutton = ViewBindings.findChildViewById(rootView, id);
      if (readmorebutton == null) {
        break missingId;
      }

      id = R.id.synopsis_wrapper;
      FrameLayout synopsisWrapper = ViewBindings.findChildViewById(rootView, id);
      if (synopsisWrapper == null) {
        break missingId;
      }

      id = R.id.top_shadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = R.id.video_info_overflow;
      RelativeLayout videoInfoOverflow = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoOverflow == null) {
        break missingId;
      }

      id = R.id.video_synopsis;
      RobotoTextView videoSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (videoSynopsis == null) {
        break missingId;
      }

      id = R.id.video_title;
      RobotoTextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new BackdropBinding(combinedBackdrop, backdropBottomGrd, backdropOverlayAd,
          combinedBackdrop, favoriteLabel, favoriteMark, favoritesBtn, movieBackdrop, ratingLayout,
          subPoster, readmorebutton, synopsisWrapper, topShadow, videoInfoOverflow, videoSynopsis,
          videoTitle);
    }
    // Only the break paths reach here. getResourceName turns the numeric id into its
    // package:type/name form for the message, and the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
