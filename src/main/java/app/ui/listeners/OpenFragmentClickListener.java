/*
 * Click handler that opens an AppInfoFragment for a Source and passes the source id as the long
 * argument appId. Both switch branches run the same steps, so the which code does not change the
 * outcome. On a tablet the fragment is shown with showMainScreen; otherwise it is pushed with
 * pushFragment.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.e_2;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.view.MainActivity;

import app.appmanager.AppInfoFragment;
import app.files.FileOps;
import app.ui2.FragmentHostActivity;

import java.util.regex.Pattern;

public final class OpenFragmentClickListener implements View.OnClickListener {
    public final int which;
    public final MainActivity activity;
    /**
     * Only its id is used, read through the ObjectWithId type.
     */
    public final Source source;

    public OpenFragmentClickListener(MainActivity activity, Source source, int i) {
        this.which = i;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        int i = this.which;
        ObjectWithId source = this.source;
        FragmentHostActivity fragmentHostActivity = this.activity;
        switch (i) {
            case 0: {
                Pattern pattern = MovieDetailFragment.doubleStarPattern;
                e_2.p(fragmentHostActivity, "$activity");
                e_2.p(source, "$source");
                long id = source.getId();
                AppInfoFragment appInfoFragment = new AppInfoFragment();
                Bundle bundle = new Bundle();
                // Example: a source with id 42 puts 42L under appId in the fragment's arguments.
                bundle.putLong("appId", id);
                appInfoFragment.setArguments(bundle);
                // FileOps.isTablet chooses between the two ways of showing the fragment.
                if (FileOps.isTablet()) {
                    fragmentHostActivity.showMainScreen(appInfoFragment);
                } else {
                    fragmentHostActivity.pushFragment(appInfoFragment);
                }
                return;
            }
            // Repeats branch 0 step for step, so every which value behaves alike.
            default: {
                Pattern pattern = MovieDetailFragment.doubleStarPattern;
                e_2.p(fragmentHostActivity, "$activity");
                e_2.p(source, "$source");
                long id = source.getId();
                AppInfoFragment appInfoFragment = new AppInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("appId", id);
                appInfoFragment.setArguments(bundle);
                if (FileOps.isTablet()) {
                    fragmentHostActivity.showMainScreen(appInfoFragment);
                } else {
                    fragmentHostActivity.pushFragment(appInfoFragment);
                }
                return;
            }
        }
    }
}
