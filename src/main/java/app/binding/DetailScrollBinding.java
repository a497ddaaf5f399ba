package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvibex.android.utils.RobotoTextView;

/**
 * Fixed-layout binding with a ScrollView root. Unlike the multi-kind bindings, it has no
 * layoutKind and every field has one concrete type.
 */
public final class DetailScrollBinding implements ViewBinding {
    @NonNull
    public final ScrollView root;
    @NonNull
    public final RobotoTextView titleText;
    @NonNull
    public final View headerDivider;
    @NonNull
    public final LinearLayout detailsList;
    @NonNull
    public final RobotoTextView genreText;
    @NonNull
    public final RobotoTextView yearText;
    @NonNull
    public final RobotoTextView ratingText;
    @NonNull
    public final LinearLayout castList;
    @NonNull
    public final RobotoTextView runtimeText;
    @NonNull
    public final RobotoTextView summaryText;
    @NonNull
    public final FrameLayout posterFrame;
    @NonNull
    public final RobotoTextView castLabel;
    @NonNull
    public final FrameLayout trailerFrame;
    @NonNull
    public final RobotoTextView trailerLabel;
    @NonNull
    public final View separator;
    @NonNull
    public final LinearLayout reviewList;
    @NonNull
    public final RobotoTextView reviewLabel;
    @NonNull
    public final LinearLayout reviewsList;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final RobotoTextView infoTitle;
    @NonNull
    public final RobotoTextView infoSubtitle;

  /**
   * Arguments are stored strictly by position, and the parameter names do not match the fields
   * they fill: the second argument becomes titleText and the last becomes infoSubtitle. Callers
   * must follow the field order, not the parameter names.
   */
  public DetailScrollBinding(@NonNull ScrollView rootView, @NonNull RobotoTextView pszImpression0,
      @NonNull View videoInfo, @NonNull LinearLayout suggestions, @NonNull RobotoTextView si,
      @NonNull RobotoTextView typeTextView, @NonNull RobotoTextView videoInfoDetails,
      @NonNull LinearLayout watchlistInfo, @NonNull RobotoTextView textView,
      @NonNull RobotoTextView favoritesInfo, @NonNull FrameLayout versionTextView,
      @NonNull RobotoTextView updateInfo, @NonNull FrameLayout downgrading, @NonNull RobotoTextView consent,
      @NonNull View relatedVideosHlist, @NonNull LinearLayout topPicks, @NonNull RobotoTextView failedToLoad,
      @NonNull LinearLayout tvNetworkConfig, @NonNull ImageView error, @NonNull RobotoTextView itemViewDescription,
      @NonNull RobotoTextView date) {
    super();
    this.root = rootView;
    this.titleText = pszImpression0;
    this.headerDivider = videoInfo;
    this.detailsList = suggestions;
    this.genreText = si;
    this.yearText = typeTextView;
    this.ratingText = videoInfoDetails;
    this.castList = watchlistInfo;
    this.runtimeText = textView;
    this.summaryText = favoritesInfo;
    this.posterFrame = versionTextView;
    this.castLabel = updateInfo;
    this.trailerFrame = downgrading;
    this.trailerLabel = consent;
    this.separator = relatedVideosHlist;
    this.reviewList = topPicks;
    this.reviewLabel = failedToLoad;
    this.reviewsList = tvNetworkConfig;
    this.infoIcon = error;
    this.infoTitle = itemViewDescription;
    this.infoSubtitle = date;
  }

  @NonNull
  @Override
  public final View getRoot() {
    return root;
  }
}
