package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.FlowLayout;

/**
 * Fixed binding for an info table with a LinearLayout root. It does no view lookups itself; the
 * caller finds every view and passes it in.
 */
public final class InfoTableBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout headerRow;

  @NonNull
  public final RobotoTextView titleText;

  @NonNull
  public final TableRow firstRow;

  @NonNull
  public final TableRow secondRow;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final RobotoTextView subtitle;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final TextView tagsLabel;

  @NonNull
  public final LinearLayout ratingsLayout;

  @NonNull
  public final TextView ratingsLabel;

  @NonNull
  public final TextView ratingsValue;

  @NonNull
  public final FlowLayout tagFlow;

  @NonNull
  public final View tagDivider;

  @NonNull
  public final LinearLayout castLayout;

  @NonNull
  public final TextView castLabel;

  @NonNull
  public final TextView castValue;

  @NonNull
  public final TextView castSecondary;

  @NonNull
  public final LinearLayout crewLayout;

  @NonNull
  public final TextView crewLabel;

  @NonNull
  public final TextView crewValue;

  @NonNull
  public final TableRow crewRowOne;

  @NonNull
  public final TableRow crewRowTwo;

  @NonNull
  public final TextView crewTextOne;

  @NonNull
  public final TextView crewTextTwo;

  /**
   * All 31 arguments are stored as given, one field each, with parameter and field names matching.
   * The position of each view in the call is what must line up. Fields are final, so binding a
   * different view tree needs a new instance.
   */
  public InfoTableBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout headerRow,
      @NonNull RobotoTextView titleText, @NonNull TableRow firstRow, @NonNull TableRow secondRow,
      @NonNull TextView labelOne, @NonNull ImageView iconOne, @NonNull TextView valueOne,
      @NonNull TextView labelTwo, @NonNull ImageView iconTwo, @NonNull TextView valueTwo,
      @NonNull RobotoTextView subtitle, @NonNull View divider, @NonNull LinearLayout tagsLayout,
      @NonNull TextView tagsLabel, @NonNull LinearLayout ratingsLayout, @NonNull TextView ratingsLabel,
      @NonNull TextView ratingsValue, @NonNull FlowLayout tagFlow, @NonNull View tagDivider,
      @NonNull LinearLayout castLayout, @NonNull TextView castLabel, @NonNull TextView castValue,
      @NonNull TextView castSecondary, @NonNull LinearLayout crewLayout, @NonNull TextView crewLabel,
      @NonNull TextView crewValue, @NonNull TableRow crewRowOne, @NonNull TableRow crewRowTwo,
      @NonNull TextView crewTextOne, @NonNull TextView crewTextTwo) {
    this.rootLayout = rootLayout;
    this.headerRow = headerRow;
    this.titleText = titleText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.labelOne = labelOne;
    this.iconOne = iconOne;
    this.valueOne = valueOne;
    this.labelTwo = labelTwo;
    this.iconTwo = iconTwo;
    this.valueTwo = valueTwo;
    this.subtitle = subtitle;
    this.divider = divider;
    this.tagsLayout = tagsLayout;
    this.tagsLabel = tagsLabel;
    this.ratingsLayout = ratingsLayout;
    this.ratingsLabel = ratingsLabel;
    this.ratingsValue = ratingsValue;
    this.tagFlow = tagFlow;
    this.tagDivider = tagDivider;
    this.castLayout = castLayout;
    this.castLabel = castLabel;
    this.castValue = castValue;
    this.castSecondary = castSecondary;
    this.crewLayout = crewLayout;
    this.crewLabel = crewLabel;
    this.crewValue = crewValue;
    this.crewRowOne = crewRowOne;
    this.crewRowTwo = crewRowTwo;
    this.crewTextOne = crewTextOne;
    this.crewTextTwo = crewTextTwo;
  }

  /**
   * Always returns rootLayout, the first constructor argument.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }
}
