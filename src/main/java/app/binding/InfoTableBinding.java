/*
 * Holds the thirty-one views of an info table whose root is a LinearLayout. bind looks each child
 * id up through required, which throws a NullPointerException naming the missing resource. It then
 * casts each result to the field's class and passes them all to the constructor in field order.
 * getRoot returns the root layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.FlowLayout;
import com.welvibex.androidapp.R;

/**
 * Fixed binding for an info table with a LinearLayout root. bind finds every view of an inflated
 * info cell; the constructor takes views found elsewhere.
 */
public final class InfoTableBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout before any lookup, so a root of another class
   * fails with ClassCastException even when all of its children exist.
   */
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

  /**
   * divider and tagDivider are the only fields typed as plain View; bind passes them uncast, so a
   * view of any class with those ids is accepted.
   */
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

  /**
   * bind casts this view to the FlowLayout widget, so a view of another class with the tag_flow id
   * makes bind throw ClassCastException.
   */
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
   * The parameters are in field declaration order, and each is stored in the field of the same
   * name. Nothing is looked up or verified here.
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
   * Binds an inflated info cell, whose root is the LinearLayout. Throws naming the first missing
   * view.
   */
  @NonNull
  public static InfoTableBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right, so the lookups follow field order and the first
    // missing id in that order is the one reported. For example, if both tags_label and crew_label
    // are absent, the message names tags_label. A view that is found but has the wrong class
    // throws ClassCastException from its cast instead.
    return new InfoTableBinding((LinearLayout) rootView,
        (LinearLayout) required(rootView, R.id.header_row),
        (RobotoTextView) required(rootView, R.id.title_text),
        (TableRow) required(rootView, R.id.first_row),
        (TableRow) required(rootView, R.id.second_row),
        (TextView) required(rootView, R.id.label_one),
        (ImageView) required(rootView, R.id.icon_one),
        (TextView) required(rootView, R.id.value_one),
        (TextView) required(rootView, R.id.label_two),
        (ImageView) required(rootView, R.id.icon_two),
        (TextView) required(rootView, R.id.value_two),
        (RobotoTextView) required(rootView, R.id.subtitle),
        required(rootView, R.id.divider),
        (LinearLayout) required(rootView, R.id.tags_layout),
        (TextView) required(rootView, R.id.tags_label),
        (LinearLayout) required(rootView, R.id.ratings_layout),
        (TextView) required(rootView, R.id.ratings_label),
        (TextView) required(rootView, R.id.ratings_value),
        (FlowLayout) required(rootView, R.id.tag_flow),
        required(rootView, R.id.tag_divider),
        (LinearLayout) required(rootView, R.id.cast_layout),
        (TextView) required(rootView, R.id.cast_label),
        (TextView) required(rootView, R.id.cast_value),
        (TextView) required(rootView, R.id.cast_secondary),
        (LinearLayout) required(rootView, R.id.crew_layout),
        (TextView) required(rootView, R.id.crew_label),
        (TextView) required(rootView, R.id.crew_value),
        (TableRow) required(rootView, R.id.crew_row_one),
        (TableRow) required(rootView, R.id.crew_row_two),
        (TextView) required(rootView, R.id.crew_text_one),
        (TextView) required(rootView, R.id.crew_text_two));
  }

  /**
   * Wraps ViewBindings.findChildViewById, which searches the views under rootView. On null it
   * resolves the id to its resource name and throws, so bind never passes null to the constructor.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the LinearLayout stored first, which after bind is the view bind received.
    return rootLayout;
  }
}
