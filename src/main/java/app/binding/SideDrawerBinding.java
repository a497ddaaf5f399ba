/*
 * Holds fourteen view references of the user-menu drawer, each set once by the constructor and
 * final afterwards, so readers take the views from these fields instead of looking them up again.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.ProfilePictureView;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.RoundedImageView;

/**
 * The views of the user-menu drawer (right_drawer in activity_main), bound by BaseActivity.
 */
public final class SideDrawerBinding implements ViewBinding {
    /**
     * The view getRoot returns, kept as a ScrollView so code holding the binding can use it as one
     * without a cast.
     */
    public final ScrollView root;
    public final LinearLayout containerScrollable;
    public final RelativeLayout drawerSignIn;
    public final RelativeLayout drawerSignupEmail;
    public final RelativeLayout drawerSignupFacebook;
    public final LinearLayout expandableGroup;
    public final ProfilePictureView facebookAvatar;
    public final RobotoTextView favorites;
    public final RoundedImageView fbRoundedView;
    public final RobotoTextView help;
    public final LinearLayout loggedOutSection;
    public final ImageView logo;
    public final RobotoTextView privacyPolicy;
    public final RobotoTextView settings;

    /**
     * Stores each argument as given, with no null check or lookup, so the caller must pass views
     * it has already found; a null argument fails only later, when a reader uses that field.
     */
    public SideDrawerBinding(ScrollView root, LinearLayout containerScrollable, RelativeLayout drawerSignIn,
            RelativeLayout drawerSignupEmail, RelativeLayout drawerSignupFacebook, LinearLayout expandableGroup,
            ProfilePictureView facebookAvatar, RobotoTextView favorites, RoundedImageView fbRoundedView,
            RobotoTextView help, LinearLayout loggedOutSection, ImageView logo, RobotoTextView privacyPolicy,
            RobotoTextView settings) {
        this.root = root;
        this.containerScrollable = containerScrollable;
        this.drawerSignIn = drawerSignIn;
        this.drawerSignupEmail = drawerSignupEmail;
        this.drawerSignupFacebook = drawerSignupFacebook;
        this.expandableGroup = expandableGroup;
        this.facebookAvatar = facebookAvatar;
        this.favorites = favorites;
        this.fbRoundedView = fbRoundedView;
        this.help = help;
        this.loggedOutSection = loggedOutSection;
        this.logo = logo;
        this.privacyPolicy = privacyPolicy;
        this.settings = settings;
    }

    @Override
    public View getRoot() {
        // Returns the same object as the root field, under the View type the ViewBinding interface
        // declares.
        return root;
    }
}
