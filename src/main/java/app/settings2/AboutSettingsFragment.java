/*
 * Builds the About settings screen inside an ad-hosting fragment: onCreateView inflates the
 * layout, looks up the five required rows, stores them in binding, sets up the ad layout and
 * attaches an AboutClickListener with a distinct action code to each row. The fragment registers
 * itself as a menu provider in onViewCreated; onCreateMenu then styles the host toolbar, enables
 * up navigation and adds a version label once. onDestroyView undoes this by clearing binding,
 * removing the label and unregistering the provider.
 */
package app.settings2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.viewbinding.ViewBindings;

import app.ads2.AnalyticsTracker;
import app.binding.PanelSectionBinding;
import app.ui2.BaseAdFragment;

import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

public class AboutSettingsFragment extends BaseAdFragment implements MenuProvider {
    public static final int defaultKind;
    /**
     * Set in onCreateView and cleared in onDestroyView; getAdView and getContent read it, so they
     * must only be called while the view exists.
     */
    public PanelSectionBinding binding;

    static {
        defaultKind = 0;
    }

    @Override
    public final View getAdView() {
        return (ScrollView) binding.root;
    }

    @Override
    public final Object getContent() {
        return binding;
    }

    /**
     * Sends one analytics event under the account settings category, labelled with the About
     * string and the string behind the given resource id; callers pass a resource id, not text.
     */
    public final void trackButtonPress(int resourceId) {
        AnalyticsTracker.sendGaEvent(
            "Account Settings", 
            null, 
            getString(R.string.settings_about), 
            getString(resourceId), 
            1
        );
    }

    @Override
    public final void onCreateMenu(Menu p0, MenuInflater p1) {
        MainActivity activity = getMainActivity();
        Toolbar toolbar = activity.getToolbar();
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.appbar_text));
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        String string;
        // The label is the version string, a space, then the versionName from this package's own
        // PackageInfo; if the package lookup fails, the unknown-version string is used instead.
        try {
          String packageName = activity.getPackageName();
          PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
          string = activity.getString(R.string.version) + " " + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
          string = activity.getString(R.string.version_unknown);
        }

        // set toolbar version text
        toolbar = activity.getToolbar();
        // Added only when no view with the version id is on the toolbar yet, so repeated menu
        // creation does not stack labels; onDestroyView removes it again.
        if (toolbar.findViewById(R.id.version) == null) {
          View rootView = LayoutInflater.from(activity).inflate(
              R.layout.about_toolbar_add,
              toolbar,
              false
          );
          if (rootView == null) {
              throw new NullPointerException("rootView");
          }
          TextView versionText = (TextView) rootView;
          com.google.android.gms.iid.i_2 toolbarBinding =
              new com.google.android.gms.iid.i_2(17, versionText, versionText);
          Toolbar.LayoutParams layoutParams = 
              new Toolbar.LayoutParams(-2, -2);
          layoutParams.gravity = 5;
          // The label was inflated with attachToRoot false, so it has to be added to the toolbar
          // explicitly here.
          toolbar.addView((TextView) toolbarBinding.b, layoutParams);
          ((TextView) toolbarBinding.c).setText(string);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View partialBinding = layoutInflater.inflate(
            R.layout.activity_settings_about,
            viewGroup,
            false
        );

        // id always holds the id being looked up, so when a lookup fails the exception below names
        // that view; e.g. a missing policy row reports the about_policy resource name.
        int id = R.id.about_acknowlegdement;

        TextView id_acknowlegdement = (TextView) ViewBindings.findChildViewById(partialBinding, id);
        if (id_acknowlegdement != null) {
            id = R.id.about_facebook;
            TextView id_facebook = (TextView) ViewBindings.findChildViewById(partialBinding, id);
            if (id_facebook != null) {
                id = R.id.about_policy;
                TextView id_policy = (TextView) ViewBindings.findChildViewById(partialBinding, id);
                if (id_policy != null) {
                    id = R.id.about_terms;
                    TextView id_terms = (TextView) ViewBindings.findChildViewById(partialBinding, id);
                    if (id_terms != null) {
                        id = R.id.about_twitter;
                        TextView id_twitter = (TextView) ViewBindings.findChildViewById(partialBinding, id);
                        if (id_twitter != null) {

                            binding = new PanelSectionBinding(
                                (ScrollView) partialBinding,
                                id_acknowlegdement,
                                id_facebook,
                                id_policy,
                                id_terms,
                                id_twitter,
                                0
                            );
                            // binding is already assigned here, so any call to getAdView or
                            // getContent from this point returns the new views.
                            setupAdLayout(
                                (ScrollView) partialBinding, 
                                getMainActivity(), 
                                layoutInflater, 
                                bundle
                            );

                            MainActivity activity = getMainActivity();
                            // Runs on each view creation, restoring the activity's stored status
                            // bar colour and showing the toolbar.
                            activity.getWindow().setStatusBarColor(activity.statusBarColor);
                            getMainActivity().getToolbar().setVisibility(View.VISIBLE);

                            // Each row gets its own listener with a fixed action code; the codes
                            // must match the switch in AboutClickListener.
                            binding.description.setOnClickListener(
                                new AboutClickListener(this, 0)
                            );

                            binding.sourcesPanels.setOnClickListener(
                                new AboutClickListener(this, 1)
                            );

                            binding.panelContentUnavail.setOnClickListener(
                                new AboutClickListener(this, 2)
                            );

                            binding.sourceInfoIcon.setOnClickListener(
                                new AboutClickListener(this, 3)
                            );

                            ((View) binding.panelHeader).setOnClickListener(
                                new AboutClickListener(this, 4)
                            );

                            return (ScrollView) binding.root;
                        }
                    }
                }
            }
        }
        // Reached when any required child lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(
            partialBinding.getResources().getResourceName(id)
        ));
    }

    @Override
    public final void onDestroyView() {
        // The provider was added in onViewCreated without a lifecycle owner, so it has to be
        // removed here by hand, together with the version label added in onCreateMenu.
        super.onDestroyView();
        binding = null;

        Toolbar toolbar = getMainActivity().getToolbar();
        View versionView = toolbar.findViewById(R.id.version);
        if (versionView != null) {
            toolbar.removeView(versionView);
        }

        getMainActivity().removeMenuProvider(this);
    }

    @Override
    public final void onMenuClosed(Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        // Only the item with this fixed id is handled, by delegating back navigation to the
        // activity; returning false for others leaves them to other menu providers.
        if (item.getItemId() == 16908332) {
            getMainActivity().handleBackNavigation(this);
            return true;
        }

        return false;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // Set on every resume, so the title is restored when returning from another screen.
        getMainActivity().setTitle(R.string.about);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removeMenuProvider in onDestroyView over the lifetime of each view.
        getMainActivity().addMenuProvider(this);
    }
}
