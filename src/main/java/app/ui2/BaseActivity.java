/*
 * Provides the base activity that builds the main drawer screen. onCreate initializes shared theme
 * colors once, binds activity_main by hand, and restores the name of a cache file kept across
 * saved state. On a fresh launch (no saved state) it posts a launch timeout task. onStop withdraws
 * that task, onStart posts it again, and onDestroy or cancelTimeout drop it. A resumed flag lets
 * runWhenResumed either run work at once or queue it for onResume to drain. showProgress and
 * dismissProgress keep at most one progress dialog.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBindings;

import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.ads2.ThemeColors;
import app.binding.ActivityMainBinding;
import app.binding.SideDrawerBinding;
import app.launch.LaunchTimeoutTask;
import app.lib.task.CacheFiles;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.utils.RobotoTextView;
import com.welvibex.android.view.widgets.AdaptiveButton;
import com.welvibex.android.view.widgets.FrameLayoutWithGrey;
import com.welvibex.android.view.widgets.PosterTransition;
import com.welvibex.android.view.widgets.RoundedImageView;
import com.welvibex.androidapp.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds only a file name, not a path. It is saved and restored under
     * "file_cache_name_activity".
     */
    public String cacheFileName;
    public ActivityMainBinding binding;
    /**
     * Stays null until onCreate has bound every view, then is set to false.
     */
    public Boolean destroyed;
    public ProgressDialog progressDialog;
    /**
     * True from onResume until onPause; it decides whether runWhenResumed runs or queues.
     */
    public boolean resumed;
    public int statusBarColor;
    /**
     * Non-null only after a launch without saved state, until cancelTimeout or onDestroy clears
     * it.
     */
    public LaunchTimeoutTask timeoutTask;
    /**
     * Runnables queued while paused and run in FIFO order by onResume. Adds and the drain also
     * take the lock on this.
     */
    public final List pendingActions = Collections.synchronizedList(new ArrayList());

    /**
     * With no dialog it only clears the field. A dialog that exists but is not showing is dropped
     * without dismiss.
     */
    public final void dismissProgress() {
        ProgressDialog progressDialog = this.progressDialog;
        if ((progressDialog != null && progressDialog.isShowing()) | false) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
    }

    /**
     * posFromLast counts back from the top of the back stack, with 0 as the top entry. For
     * example, with 3 entries and posFromLast 1, the entry at index 3 - 1 - 1 = 1 is used. A value
     * of 3 or more returns null. The fragment is found by using the entry's name as its tag, so it
     * is only found if it was added with that tag.
     */
    public final Fragment getBackStackFragment(int posFromLast) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() < posFromLast + 1) {
            return null;
        }
        return fm.findFragmentByTag(fm.getBackStackEntryAt((fm.getBackStackEntryCount() - 1) - posFromLast).getName());
    }

    /**
     * Only valid after onCreate has set binding.
     */
    public final DrawerLayout getDrawerLayout() {
        return this.binding.drawerLayout;
    }

    /**
     * Clearing the field also stops onStart from posting the task again and leaves onDestroy
     * nothing to do.
     */
    public final void cancelTimeout() {
        if (this.timeoutTask != null) {
            Application.instance.removeCallbacks(this.timeoutTask);
            this.timeoutTask = null;
        }
    }

    /**
     * Shares the lock on this with the drain in onResume, so a runnable is either run now or
     * queued before a drain that would miss it.
     */
    public final synchronized void runWhenResumed(Runnable runnable) {
        if (this.resumed) {
            runnable.run();
        } else {
            this.pendingActions.add(runnable);
        }
    }

    /**
     * Any earlier dialog is dismissed first, so at most one is ever tracked. The new dialog cannot
     * be cancelled by the user; only dismissProgress or onPause closes it.
     */
    public final void showProgress(String message) {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ProgressDialog progressDialog2 = new ProgressDialog(this);
        this.progressDialog = progressDialog2;
        progressDialog2.setCancelable(false);
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
    }

    @Override // android.app.Activity
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the window format again once attached, with the same value that onCreate writes
        // into the window attributes.
        getWindow().setFormat(1);
    }

    @Override // android.app.Activity
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView.
        requestWindowFeature(1);
        // A recreated activity, whose saved state is non-null, does not start the launch timeout.
        if (savedInstanceState == null) {
            LaunchTimeoutTask task = new LaunchTimeoutTask(this);
            this.timeoutTask = task;
            // Marking the task as scheduled stops the first onStart from posting it a second time.
            task.scheduled = true;
            Application.instance.postDelayed(this.timeoutTask, 10000L);
        }
        // Copies the current attributes so that only the format changes when they are written
        // back.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(getWindow().getAttributes());
        windowParams.format = 1;
        getWindow().setAttributes(windowParams);
        // The class lock and the initialized flag make the first activity to get here fill the
        // shared colors once per process. Later activities skip this block. The colors come from
        // the application context.
        synchronized (ThemeColors.class) {
            if (!ThemeColors.initialized) {
                ThemeColors.primaryColor = ContextCompat.getColor(Application.instance, R.color.app_color);
                ThemeColors.appDarkColor = ContextCompat.getColor(Application.instance, R.color.app_dark);
                ThemeColors.accentColor = ContextCompat.getColor(Application.instance, R.color.app_accent);
                ThemeColors.appOrangeColor = Application.instance.getResources().getColor(R.color.app_orange);
                ThemeColors.initialized = true;
            }
        }
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, once the activity's resources are in place.
        this.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_bkg);
        // isInMultiWindowMode exists only from API 24, so older devices always take this branch.
        // Newer ones take it only when not in multi-window mode.
        if (Build.VERSION.SDK_INT < 24 || !isInMultiWindowMode()) {
            getWindow().setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
        // Inflated with no parent and not attached. It becomes the content view only if every
        // lookup succeeds.
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Binds activity_main by hand; a missing view fails with its resource name.
        int missingId;
        // missingId is set before each lookup, so a break leaves the id of the first view that was
        // not found. Breaking out of bindMain goes straight to the final throw.
        bindMain: {
            missingId = R.id.bottom_overlay_holder;
            FrameLayout bottomOverlayHolder = ViewBindings.findChildViewById(rootView, missingId);
            if (bottomOverlayHolder == null) {
                break bindMain;
            }
            missingId = R.id.bottom_overlay_wrapper;
            FrameLayout bottomOverlayWrapper = ViewBindings.findChildViewById(rootView, missingId);
            if (bottomOverlayWrapper == null) {
                break bindMain;
            }
            // The inflated root must itself be the DrawerLayout, or the cast throws.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            missingId = R.id.go_premium;
            AdaptiveButton goPremium = ViewBindings.findChildViewById(rootView, missingId);
            if (goPremium == null) {
                break bindMain;
            }
            missingId = R.id.main_content;
            FrameLayout mainContent = ViewBindings.findChildViewById(rootView, missingId);
            if (mainContent == null) {
                break bindMain;
            }
            missingId = R.id.remote_fab;
            FloatingActionButton remoteFab = ViewBindings.findChildViewById(rootView, missingId);
            if (remoteFab == null) {
                break bindMain;
            }
            missingId = R.id.remote_fab_wrapper;
            FrameLayout remoteFabWrapper = ViewBindings.findChildViewById(rootView, missingId);
            if (remoteFabWrapper == null) {
                break bindMain;
            }
            missingId = R.id.right_drawer;
            View rightDrawer = ViewBindings.findChildViewById(rootView, missingId);
            if (rightDrawer == null) {
                break bindMain;
            }
            // A missing drawer child breaks out of bindDrawer only, which leads to the throw that
            // resolves missingDrawerId with the drawer's resources. The email icon, Facebook icon,
            // logged-out divider and logged-out text are checked for presence but not kept in the
            // binding.
            int missingDrawerId;
            bindDrawer: {
                missingDrawerId = R.id.containerScrollable;
                LinearLayout containerScrollable = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (containerScrollable == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.drawer_email_icon;
                if (ViewBindings.findChildViewById(rightDrawer, missingDrawerId) == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.drawer_facebook_icon;
                if (ViewBindings.findChildViewById(rightDrawer, missingDrawerId) == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.drawer_sign_in;
                RelativeLayout drawerSignIn = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (drawerSignIn == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.drawer_signup_email;
                RelativeLayout drawerSignupEmail = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (drawerSignupEmail == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.drawer_signup_facebook;
                RelativeLayout drawerSignupFacebook = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (drawerSignupFacebook == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.expandable_group;
                LinearLayout expandableGroup = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (expandableGroup == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.facebook_avatar;
                ProfilePictureView facebookAvatar = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (facebookAvatar == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.favorites;
                RobotoTextView favorites = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (favorites == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.fb_rounded_view;
                RoundedImageView fbRoundedView = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (fbRoundedView == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.help;
                RobotoTextView help = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (help == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.logged_out_divider;
                if (ViewBindings.findChildViewById(rightDrawer, missingDrawerId) == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.logged_out_section_drawer;
                LinearLayout loggedOutSection = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (loggedOutSection == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.logged_out_text;
                if (ViewBindings.findChildViewById(rightDrawer, missingDrawerId) == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.logo;
                ImageView logo = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (logo == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.privacy_policy;
                RobotoTextView privacyPolicy = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (privacyPolicy == null) {
                    break bindDrawer;
                }
                missingDrawerId = R.id.settings;
                RobotoTextView settings = ViewBindings.findChildViewById(rightDrawer, missingDrawerId);
                if (settings == null) {
                    break bindDrawer;
                }
                // The right drawer view must be a ScrollView for this cast.
                SideDrawerBinding sideDrawer = new SideDrawerBinding((ScrollView) rightDrawer, containerScrollable,
                        drawerSignIn, drawerSignupEmail, drawerSignupFacebook, expandableGroup, facebookAvatar,
                        favorites, fbRoundedView, help, loggedOutSection, logo, privacyPolicy, settings);
                // These lookups run inside bindDrawer but break out of bindMain, so a failure here
                // skips the drawer throw and reports missingId.
                missingId = R.id.sliding_toolbar_tabs;
                TabLayout toolbarTabs = ViewBindings.findChildViewById(rootView, missingId);
                if (toolbarTabs == null) {
                    break bindMain;
                }
                missingId = android.R.id.tabcontent;
                FrameLayoutWithGrey tabContent = ViewBindings.findChildViewById(rootView, missingId);
                if (tabContent == null) {
                    break bindMain;
                }
                missingId = android.R.id.tabhost;
                RelativeLayout tabHost = ViewBindings.findChildViewById(rootView, missingId);
                if (tabHost == null) {
                    break bindMain;
                }
                missingId = R.id.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(rootView, missingId);
                if (toolbar == null) {
                    break bindMain;
                }
                missingId = R.id.toolbar_shadow;
                View toolbarShadow = ViewBindings.findChildViewById(rootView, missingId);
                if (toolbarShadow == null) {
                    break bindMain;
                }
                missingId = R.id.transitionPoster;
                PosterTransition transitionPoster = ViewBindings.findChildViewById(rootView, missingId);
                if (transitionPoster == null) {
                    break bindMain;
                }
                // drawerLayout is passed twice, as the binding's root and as its drawer field.
                this.binding = new ActivityMainBinding(drawerLayout, bottomOverlayHolder, bottomOverlayWrapper,
                        drawerLayout, goPremium, mainContent, remoteFab, remoteFabWrapper, sideDrawer,
                        toolbarTabs, tabContent, tabHost, toolbar, toolbarShadow, transitionPoster);
                // Only reached when all lookups succeed.
                setContentView(drawerLayout);
                // Null on a fresh launch. After recreation it is the name that onSaveInstanceState
                // stored.
                this.cacheFileName = savedInstanceState != null ? savedInstanceState.getString("file_cache_name_activity") : null;
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                // destroyed becomes false only after binding and setContentView have succeeded.
                this.destroyed = false;
                return;
            }
            // Reached only when a child of the right drawer is missing.
            throw new NullPointerException("Missing required view with ID: ".concat(rightDrawer.getResources().getResourceName(missingDrawerId)));
        }
        // Reached when a view of the main layout is missing, including the ones looked up after
        // the drawer was bound.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed only if the task is still posted. The field is then cleared either
        // way.
        if (this.timeoutTask != null) {
            if (this.timeoutTask.scheduled) {
                Application.instance.removeCallbacks(this.timeoutTask);
            }
            this.timeoutTask = null;
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        // Cleared before anything else, so runWhenResumed called from here on queues its work.
        this.resumed = false;
        // A dialog left open would outlive the paused screen.
        dismissProgress();
        InstanceIdHolder.instance.pause();
        super.onPause();
    }

    @Override // android.app.Activity
    public void onResume() {
        // resumed is set after super.onResume but outside the lock. A drained runnable that calls
        // runWhenResumed runs at once, since the lock can be taken again by the same thread.
        super.onResume();
        this.resumed = true;
        synchronized (this) {
            // Each pass removes the head before running it. If a runnable throws, the entries
            // after it stay queued for the next resume.
            while (!this.pendingActions.isEmpty()) {
                ((Runnable) this.pendingActions.remove(0)).run();
            }
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A name already in outState after super, or one already held, is kept. Otherwise a new
        // file named cacheManager.*.data is created in the cache directory and only its name is stored.
        if (outState.containsKey("file_cache_name_activity")) {
            outState.getString("file_cache_name_activity");
            this.cacheFileName = outState.getString("file_cache_name_activity");
        } else if (this.cacheFileName == null) {
            try {
                // createTempFile creates an empty file with a unique middle part. The name is then
                // reused on every later save, because the field keeps it.
                this.cacheFileName = File.createTempFile("cacheManager.", ".data", CacheFiles.getCacheDirectory()).getName();
            } catch (IOException | IllegalArgumentException e) {
                // Both creation failures are rethrown as IllegalStateException, so saving state
                // fails rather than storing no name.
                throw new IllegalStateException("Cannot create cache file", e);
            }
        }
        outState.putString("file_cache_name_activity", this.cacheFileName);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public void onStart() {
        super.onStart();
        // Posts only a task that onStop took down. The first onStart after onCreate finds it
        // already scheduled and skips it.
        if (this.timeoutTask != null && !this.timeoutTask.scheduled) {
            this.timeoutTask.scheduled = true;
            Application.instance.postDelayed(this.timeoutTask, 10000L);
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity
    public void onStop() {
        super.onStop();
        // The task is kept but unposted, so the next onStart restarts the full delay rather than
        // the time that was left.
        if (this.timeoutTask != null) {
            Application.instance.removeCallbacks(this.timeoutTask);
            this.timeoutTask.scheduled = false;
        }
        // Sent on every stop, not only the first.
        AnalyticsTracker.sendGaEvent("App Launch", null, "App Stopped", "", 0);
    }
}
