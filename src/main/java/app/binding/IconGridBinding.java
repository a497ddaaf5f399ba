/*
 * Holds twenty-two views as final fields, with no layoutType and a single constructor that takes
 * every view. Icons are ImageViews, labels are TextViews, and the rows and the two outer layouts
 * are RelativeLayouts. getRoot always hands back topLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a single layout, with topLayout as root. The fields are assigned in parameter order.
 * The layout is the Roku remote (activity_roku_remote): bottomLayout activate_button, firstIcon
 * activate_cancel, firstLabel activate_text, secondIcon back_button, firstRow dpad, thirdIcon
 * dpad_down, fourthIcon dpad_left, secondLabel dpad_ok, fifthIcon dpad_right, sixthIcon dpad_up,
 * seventhIcon fast_forward_button, eighthIcon home_button, secondRow keyboard_background,
 * ninthIcon keyboard_button, tenthIcon play_pause_button, thirdRow remote_parent_view,
 * eleventhIcon replay_button, twelfthIcon rewind_button, thirteenthIcon source_icon, thirdLabel
 * source_text, fourteenthIcon star_button.
 */
public final class IconGridBinding implements ViewBinding {
    public final RelativeLayout topLayout;
    public final RelativeLayout bottomLayout;
    /**
     * Ordinals count within each widget kind, not across the layout: firstIcon, firstLabel and
     * firstRow are three separate views.
     */
    public final ImageView firstIcon;
    public final TextView firstLabel;
    public final ImageView secondIcon;
    /**
     * firstRow, secondRow and thirdRow are the 6th, 14th and 17th constructor arguments.
     */
    public final RelativeLayout firstRow;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    /**
     * The three labels are the 4th, 9th and 21st constructor arguments.
     */
    public final TextView secondLabel;
    public final ImageView fifthIcon;
    public final ImageView sixthIcon;
    public final ImageView seventhIcon;
    public final ImageView eighthIcon;
    public final RelativeLayout secondRow;
    public final ImageView ninthIcon;
    public final ImageView tenthIcon;
    public final RelativeLayout thirdRow;
    public final ImageView eleventhIcon;
    public final ImageView twelfthIcon;
    public final ImageView thirteenthIcon;
    public final TextView thirdLabel;
    /**
     * Last of fourteen ImageView fields; in the constructor, the ninth to fourteenth icons are
     * interleaved with secondRow, thirdRow and thirdLabel.
     */
    public final ImageView fourteenthIcon;

    /**
     * Every parameter is positional and many share a type, so swapping two ImageView or TextView
     * arguments still compiles and binds the wrong view. Callers must follow the order of the
     * mapping above.
     */
    public IconGridBinding(RelativeLayout topLayout, RelativeLayout bottomLayout, ImageView firstIcon,
                           TextView firstLabel,
                           ImageView secondIcon,
                           RelativeLayout firstRow,
                           ImageView thirdIcon,
                           ImageView fourthIcon,
                           TextView secondLabel,
                           ImageView fifthIcon,
                           ImageView sixthIcon,
                           ImageView seventhIcon,
                           ImageView eighthIcon,
                           RelativeLayout secondRow,
                           ImageView ninthIcon,
                           ImageView tenthIcon,
                           RelativeLayout thirdRow,
                           ImageView eleventhIcon,
                           ImageView twelfthIcon,
                           ImageView thirteenthIcon,
                           TextView thirdLabel,
                           ImageView fourteenthIcon) {
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.firstIcon = firstIcon;
        this.firstLabel = firstLabel;
        this.secondIcon = secondIcon;
        this.firstRow = firstRow;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.secondLabel = secondLabel;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.eighthIcon = eighthIcon;
        this.secondRow = secondRow;
        this.ninthIcon = ninthIcon;
        this.tenthIcon = tenthIcon;
        this.thirdRow = thirdRow;
        this.eleventhIcon = eleventhIcon;
        this.twelfthIcon = twelfthIcon;
        this.thirteenthIcon = thirteenthIcon;
        this.thirdLabel = thirdLabel;
        this.fourteenthIcon = fourteenthIcon;
    }

    @Override
    public View getRoot() {
        // Returns the first constructor argument, so whatever view was passed first becomes the
        // root.
        return topLayout;
    }
}
