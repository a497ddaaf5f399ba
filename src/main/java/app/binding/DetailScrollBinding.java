/*
 * Holds the views of a scrolling detail screen under a ScrollView root. There is no bind or
 * inflate method: a caller finds the twenty child views itself and passes them, together with the
 * ScrollView, to the constructor. The constructor stores each one by position, and getRoot returns
 * the ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvibex.android.utils.RobotoTextView;

public final class DetailScrollBinding implements ViewBinding {
    @NonNull
    public final ScrollView root;
    @NonNull
    public final RobotoTextView appRequirements;
    /**
     * Typed as plain View, as is installDivider, so a view of any class can be passed for these
     * two.
     */
    @NonNull
    public final View bingeOnDivider;
    @NonNull
    public final LinearLayout bingeOnSection;
    @NonNull
    public final RobotoTextView bingeOnText;
    @NonNull
    public final RobotoTextView browseButton;
    @NonNull
    public final RobotoTextView chromecastSupport;
    @NonNull
    public final LinearLayout devicesList;
    @NonNull
    public final RobotoTextView embeddedLabel;
    @NonNull
    public final RobotoTextView hiddenButton;
    @NonNull
    public final FrameLayout hiddenButtonWrapper;
    @NonNull
    public final RobotoTextView hideButton;
    @NonNull
    public final FrameLayout hideButtonWrapper;
    @NonNull
    public final RobotoTextView installButton;
    @NonNull
    public final View installDivider;
    @NonNull
    public final LinearLayout installWrapper;
    @NonNull
    public final RobotoTextView installedButton;
    @NonNull
    public final LinearLayout otherDevices;
    @NonNull
    public final ImageView sourceImage;
    @NonNull
    public final RobotoTextView sourceInfo;
    @NonNull
    public final RobotoTextView sourceLabel;

  /**
   * The content of the app info screen (layout app_info, view content_view); each field is named
   * after the view it holds. Arguments are stored strictly by position, and the parameter names do
   * not match the fields they fill: the second argument becomes appRequirements and the last
   * becomes sourceLabel. Callers must follow the field order, not the parameter names.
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
    // The assignments after super() do no checking, so a null passed despite the annotations is
    // stored as it is.
    super();
    this.root = rootView;
    this.appRequirements = pszImpression0;
    this.bingeOnDivider = videoInfo;
    this.bingeOnSection = suggestions;
    this.bingeOnText = si;
    this.browseButton = typeTextView;
    this.chromecastSupport = videoInfoDetails;
    this.devicesList = watchlistInfo;
    this.embeddedLabel = textView;
    this.hiddenButton = favoritesInfo;
    this.hiddenButtonWrapper = versionTextView;
    this.hideButton = updateInfo;
    this.hideButtonWrapper = downgrading;
    this.installButton = consent;
    this.installDivider = relatedVideosHlist;
    this.installWrapper = topPicks;
    this.installedButton = failedToLoad;
    this.otherDevices = tvNetworkConfig;
    this.sourceImage = error;
    this.sourceInfo = itemViewDescription;
    this.sourceLabel = date;
  }

  @NonNull
  @Override
  public final View getRoot() {
    // Returns the ScrollView given as the first constructor argument; no other field is consulted.
    return root;
  }
}
