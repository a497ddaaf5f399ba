/*
 * Runs the app's fragment navigation and the chrome that follows it. Screens replace each other in
 * the tabcontent container. An optional main-screen fragment is added over the tabhost container
 * under the fixed tag main_screen_fragment. Around them sit a bottom overlay area, a premium
 * button and a floating Roku control. New screens enter through pushFragment, which pops any
 * main-screen fragment and then calls replaceFragment. popBackStackTo and handleBackNavigation pop
 * entries until a chosen kind of screen is in front. overlaySpace is shared state:
 * hideBottomOverlay fills it, restoreOverlaySpace and removeBottomOverlay clear it, and it
 * survives recreation through the saved instance state.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads2.BackPressAware;
import app.browse.filter.FilteredBrowseFragment;
import app.browse.filter.FilteringFragment;
import app.config.DataManager;
import app.coachmark.CoachMark;
import org.greenrobot.eventbus.Subscribe;
import app.events.CoachMarkDismissed;
import app.discovery.RokuDiscoveryEvent;
import app.roku.RokuRemoteFragment;
import app.seasons.ShowInfoFragment;
import app.settings2.AccountDeleteFragment;
import app.strings.StringHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.roku.CastDiscovery;
import com.welvibex.android.view.MainActivity;
import com.welvibex.android.view.widgets.AdaptiveButton;
import com.welvibex.androidapp.R;
import app.ui.listeners.MovieInfoFragment;
import search.SearchFragment;

/**
 * Subclasses supply billing availability and cutout handling. replaceFragment casts this to
 * MainActivity, so any subclass in use must be a MainActivity.
 */
public abstract class FragmentHostActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {
    public static final int STATE_NONE = 0;
    /**
     * Created lazily by getCoachmarkHelper and dropped by releaseCoachmark; a non-null value means
     * a coachmark is in use.
     */
    public CoachMark coachmarkHelper;
    /**
     * Bottom padding of contentContainer saved by hideBottomOverlay; null when nothing is waiting
     * to be restored.
     */
    public Integer overlaySpace = null;

    public abstract boolean isBillingAvailable();

    public abstract void applyCutoutInsets();

    /**
     * With null, exactly one entry is popped. Otherwise entries are popped one at a time until the
     * front fragment's class equals tabFragmentClass exactly (a subclass does not match) or no
     * front fragment is left. Each popped BaseAdFragment first clears its cache files. Example:
     * front to back Search, FilteredBrowse, MainTabs with MainTabsFragment.class pops two entries
     * and stops.
     */
    public final void popBackStackTo(Class tabFragmentClass) {
        Fragment backStackFragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (tabFragmentClass == null) {
            Fragment backStackFragment2 = getBackStackFragment(0);
            if (backStackFragment2 instanceof BaseAdFragment) {
                ((BaseAdFragment) backStackFragment2).clearCacheFiles();
            }
            supportFragmentManager.popBackStackImmediate();
            return;
        }
        do {
            backStackFragment = getBackStackFragment(0);
            if (backStackFragment == null) {
                return;
            }
            if (backStackFragment.getClass() == tabFragmentClass) {
                return;
            }
            if (backStackFragment instanceof BaseAdFragment) {
                ((BaseAdFragment) backStackFragment).clearCacheFiles();
            }
            // popBackStackImmediate applies at once, so the next read of index 0 already sees the
            // new front.
            supportFragmentManager.popBackStackImmediate();
        } while (backStackFragment.getClass() != tabFragmentClass);
    }

    /**
     * Adds tabFragment over the current content instead of replacing it, under the tag that
     * getMainScreenFragment and popMainScreen look for.
     */
    public final void showMainScreen(AbstractTabFragment tabFragment) {
        if (recreateIfDestroyed()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.tabhost, tabFragment, "main_screen_fragment");
        transaction.addToBackStack("main_screen_fragment");
        transaction.commitAllowingStateLoss();
        // With an overlay present, a ready tab hides it and saves its padding. A tab that is not
        // ready gets a shade view appended, which popMainScreen later removes by index.
        if (hasBottomOverlay()) {
            if (tabFragment.isTabReady()) {
                hideBottomOverlay();
            } else {
                // Shade the bottom overlay while the tab is not ready
                View view = new View(this);
                // Width -1 is MATCH_PARENT and the height copies the container's measured height,
                // so the shade covers the whole overlay.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, binding.bottomOverlayContainer.getMeasuredHeight());
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.filter_overlay_shader));
                binding.bottomOverlayContainer.addView(view, params);
            }
        }
    }

    /**
     * Children are matched by a tag equal to System.identityHashCode of the fragment, so whoever
     * tags them must store that same value. Null removes every child, and an untagged child is
     * removed whatever fragment is given. Example: tags A, null, B with the fragment for A leaves
     * only B.
     */
    public final void removeBottomOverlay(BaseAdFragment baseAdFragment) {
        Integer fragmentId;
        if (baseAdFragment != null) {
            fragmentId = Integer.valueOf(System.identityHashCode(baseAdFragment));
        } else {
            fragmentId = null;
        }
        // Rescan from the start after every removal until no matching overlay is left
        removal:
        while (true) {
            // The outer loop body runs once; the labelled continue restarts the scan because
            // removeViewAt shifts later children down.
            for (int i = 0; i == 0; i = 1) {
                for (int index = 0; index < binding.bottomOverlayContainer.getChildCount(); index++) {
                    Integer tag = (Integer) binding.bottomOverlayContainer.getChildAt(index).getTag(R.id.bottom_overlay_tag);
                    if (fragmentId == null || tag == null || tag.equals(fragmentId)) {
                        binding.bottomOverlayContainer.removeViewAt(index);
                        continue removal;
                    }
                }
            }
            // An empty container goes back to its base layout: background gone, height
            // WRAP_CONTENT, no floating margin and no padding. overlaySpace is dropped so old
            // padding is not reapplied.
            if (binding.bottomOverlayContainer.getChildCount() == 0) {
                binding.bottomOverlayBackground.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = binding.bottomOverlayContainer.getLayoutParams();
                lp.height = -2;
                binding.bottomOverlayContainer.setLayoutParams(lp);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((FrameLayout) binding.floatingContainer).getLayoutParams();
                layoutParams.bottomMargin = 0;
                ((FrameLayout) binding.floatingContainer).setLayoutParams(layoutParams);
                View view = binding.contentContainer;
                view.setPadding(view.getPaddingLeft(), binding.contentContainer.getPaddingTop(), binding.contentContainer.getPaddingRight(), 0);
                binding.bottomOverlayContainer.setPadding(0, 0, 0, 0);
                overlaySpace = null;
            }
            return;
        }
    }

    /**
     * Does nothing for a BrowseCallbacks screen. For MainTabsFragment or FilteredBrowseFragment it
     * walks entries from index 1 to the first listed kind of screen and acts there, and nothing
     * happens if none is found. ListContentHost screens defer to runWhenResumed, and any other
     * screen gets an ordinary back press.
     */
    public final void handleBackNavigation(Fragment backFragment) {
        if (!(backFragment instanceof BrowseCallbacks)) {
            if ((backFragment instanceof MainTabsFragment) || (backFragment instanceof FilteredBrowseFragment)) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
                for (int i = 1; i < backStackEntryCount; i++) {
                    Fragment backStackFragment = getBackStackFragment(i);
                    boolean z = backStackFragment instanceof MainTabsFragment;
                    boolean z2 = backStackFragment instanceof BrowseCallbacks;
                    boolean z3 = backStackFragment instanceof ListContentHost;
                    boolean z4 = backStackFragment instanceof SearchFragment;
                    boolean z5 = backStackFragment instanceof FilteringFragment;
                    boolean z6 = (backStackFragment instanceof MovieInfoFragment) || (backStackFragment instanceof ShowInfoFragment);
                    // A FilteredBrowseFragment behind another one is skipped. Example: entries
                    // FilteredBrowse, FilteredBrowse, MainTabs with the first as backFragment skip
                    // index 1 and pop back to MainTabs.
                    boolean z7 = (backFragment instanceof FilteredBrowseFragment) && (backStackFragment instanceof FilteredBrowseFragment);
                    if ((z2 || z3 || z || z4 || z5 || z6) && !z7) {
                        // When backFragment sits just before the target and is BackPressAware, a
                        // back press is sent so the fragment's own back handling runs instead of a
                        // plain pop.
                        if (getBackStackFragment(i - 1) == backFragment && (backFragment instanceof BackPressAware)) {
                            getOnBackPressedDispatcher().onBackPressed();
                            return;
                        } else {
                            popBackStackTo(backStackFragment.getClass());
                            return;
                        }
                    }
                }
            } else if (backFragment instanceof ListContentHost) {
                runWhenResumed(new DeferredActionRunnable(this, 4));
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    /**
     * The saved padding is applied once and then cleared, so a second call only makes the
     * container visible.
     */
    public final void restoreOverlaySpace() {
        binding.bottomOverlayContainer.setVisibility(View.VISIBLE);
        if (overlaySpace != null) {
            View view = binding.contentContainer;
            view.setPadding(view.getPaddingLeft(), binding.contentContainer.getPaddingTop(), binding.contentContainer.getPaddingRight(), overlaySpace.intValue());
            overlaySpace = null;
        }
    }

    /**
     * The button shows only when four things hold: the front screen is not an intro step, Roku
     * remote or account deletion screen; the user is not a logged-in premium user; abTestSettings
     * is loaded; and billing is available.
     */
    public final void updatePremiumButton() {
        boolean z;
        Fragment backStackFragment = getBackStackFragment(0);
        if (!(backStackFragment instanceof IntroStepProvider) && !(backStackFragment instanceof RokuRemoteFragment) && !(backStackFragment instanceof AccountDeleteFragment)) {
            z = true;
        } else {
            z = false;
        }
        // A logged-out user counts as non-premium without getUser being called; when logged in,
        // any premium_user value other than "1" also counts.
        boolean z2 = !StorageHolder.INSTANCE.isLoggedIn() || !StorageHolder.INSTANCE.getUser().getPremium_user().equals("1");
        boolean z3 = true;
        if (DataManager.getInstance().abTestSettings == null) {
            z3 = false;
        }
        if (z & z2 & z3 && isBillingAvailable()) {
            ((AdaptiveButton) binding.goPremiumButton).setVisibility(View.VISIBLE);
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.go_premium_button_margin_left_icon);
            int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.go_premium_button_margin_left_title);
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) ((AdaptiveButton) binding.goPremiumButton).getLayoutParams();
            // MainTabsFragment gets the icon left margin, and every other screen gets the title
            // margin.
            if (backStackFragment instanceof MainTabsFragment) {
                layoutParams.leftMargin = dimensionPixelSize;
            } else {
                layoutParams.leftMargin = dimensionPixelSize2;
            }
            ((AdaptiveButton) binding.goPremiumButton).setLayoutParams(layoutParams);
            return;
        }
        ((AdaptiveButton) binding.goPremiumButton).setVisibility(View.GONE);
    }

    /**
     * The floating control shows only when getCachedRokuDevices is non-null and the front screen
     * is NavigationAware.
     */
    public final void updateRokuCoachmark() {
        boolean z;
        if (CastDiscovery.getCachedRokuDevices() != null) {
            z = true;
        } else {
            z = false;
        }
        Fragment backStackFragment = getBackStackFragment(0);
        boolean z2 = backStackFragment instanceof NavigationAware;
        if (z && z2) {
            ((FrameLayout) binding.floatingContainer).setVisibility(View.VISIBLE);
            // A coachmark is queued only if it was never shown and no helper exists, so repeated
            // calls do not queue another while one is in use.
            if (!LocalPrefsHolder.instance.isCoachmarkShown() && !hasCoachmarkHelper()) {
                Application.instance.post(new DeferredActionRunnable(this, 1));
            }
            applyCutoutInsets();
            return;
        }
        ((FrameLayout) binding.floatingContainer).setVisibility(View.GONE);
        // Hiding the control also releases the coachmark, but only while it shows the
        // roku_coachmark message.
        if (isCoachmarkStep(R.string.roku_coachmark)) {
            releaseCoachmark();
        }
    }

    /**
     * Brings the Roku control and the premium button in line with the screen now in front, after
     * the back stack changed outside pushFragment.
     */
    public final void updateNavigation() {
        updateRokuCoachmark();
        updatePremiumButton();
    }

    /**
     * The main-screen fragment is popped first so the new screen replaces the normal content.
     * Deferred actions 2 and then 3 are queued after the commit.
     */
    public final void pushFragment(Fragment fragment) {
        if (!recreateIfDestroyed()) {
            popMainScreen();
            replaceFragment(getSupportFragmentManager().beginTransaction(), fragment);
            Application.instance.post(new DeferredActionRunnable(this, 2));
            Application.instance.post(new DeferredActionRunnable(this, 3));
        }
    }

    /**
     * When destroyed is set, this starts MainActivity with start_app set to "yes" and returns true,
     * and callers then skip their own work. Otherwise it returns false.
     */
    public final boolean recreateIfDestroyed() {
        if (!destroyed) {
            return false;
        }
        Intent intent = new Intent(Application.instance, MainActivity.class);
        intent.putExtra("start_app", "yes");
        // The start comes from the application context rather than an activity, which is why the
        // new-task flag is added.
        intent.addFlags(268435456);
        Application.instance.startActivity(intent);
        androidx.fragment.app.e_2.w("Activity is recreated due to its destroyed state", FirebaseCrashlytics.getInstance());
        return true;
    }

    @Override
    public final void onBackStackChangeCommitted(Fragment fragment, boolean z) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeCommitted(fragment, z);
    }

    @Override
    public final void onBackStackChangeStarted(Fragment fragment, boolean z) {
        FragmentManager.OnBackStackChangedListener.super.onBackStackChangeStarted(fragment, z);
    }

    @Override
    public final void onBackStackChanged() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The key is written only when overlaySpace is non-null, so its absence leaves the null
        // default.
        if (bundle != null && bundle.containsKey("overlay_space")) {
            this.overlaySpace = Integer.valueOf(bundle.getInt("overlay_space"));
        }
        // An empty back stack gets a MainTabsFragment, and executePendingTransactions puts it in
        // place before onCreate goes on.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            replaceFragment(null, new MainTabsFragment());
            getSupportFragmentManager().executePendingTransactions();
        }
        ((AdaptiveButton) binding.goPremiumButton).setOnClickListener(new com.facebook.internal.h_2(this, 7));
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Subscribe
    public void onEvent(CoachMarkDismissed coachMarkDismissed) {
        if (this.resumed) {
            updateRokuCoachmark();
        }
    }

    @Subscribe
    public void onEvent(RokuDiscoveryEvent rokuDiscoveryEvent) {
        // A finished Roku search shows the remote button when it found a device, or hides it.
        if (this.resumed) {
            updateRokuCoachmark();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Integer num = this.overlaySpace;
        if (num != null) {
            bundle.putInt("overlay_space", num.intValue());
        }
    }

    @Override
    public void onStart() {
        // Runs before super.onStart: an empty back stack gets a new MainTabsFragment, and
        // otherwise only the premium button is refreshed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            replaceFragment(null, new MainTabsFragment());
        } else {
            updatePremiumButton();
        }
        super.onStart();
    }

    /**
     * Acts only when a tab fragment with the main-screen tag exists. It pops one entry
     * immediately, then undoes the overlay change made by showMainScreen.
     */
    public final void popMainScreen() {
        if (!recreateIfDestroyed()) {
            Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("main_screen_fragment");
            if (findFragmentByTag instanceof AbstractTabFragment) {
                // This pops whatever entry is on top, so it relies on the main-screen entry being
                // the last one added.
                getSupportFragmentManager().popBackStackImmediate();
                AbstractTabFragment tabFragment = (AbstractTabFragment) findFragmentByTag;
                tabFragment.clearCacheFiles();
                // A ready tab had the overlay hidden by showMainScreen, so its saved padding comes
                // back here.
                if (tabFragment.isTabReady()) {
                    if (hasBottomOverlay()) {
                        restoreOverlaySpace();
                    }
                } else if (binding.bottomOverlayContainer.getChildCount() > 1) {
                    // Index 1 is the shade view appended in showMainScreen; the view at index 0
                    // stays.
                    binding.bottomOverlayContainer.removeViewAt(1);
                }
                Application.instance.post(new com.facebook.appevents.a_2(22));
            }
        }
    }

    /**
     * A null transaction gets a fresh one. The tag is the class name plus the current time in
     * milliseconds, so the same class pushed twice gets distinct tags unless both fall in one
     * millisecond. The back stack entry is named with the same string, and MainActivity is told
     * about the new screen last.
     */
    public final void replaceFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (fragmentTransaction == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
        String tag = StringHelper.newBuilder(fragment.getClass().getName()).append(System.currentTimeMillis()).toString();
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.replace(android.R.id.tabcontent, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
        ((MainActivity) this).updateForFragment(fragment);
    }

    public final void releaseCoachmark() {
        CoachMark coachMark = this.coachmarkHelper;
        if (coachMark != null) {
            ViewGroup viewGroup = coachMark.container;
            if (!(viewGroup == null || coachMark.binding == null)) {
                // The view is removed only when both container and binding are set. The references
                // are cleared either way, and the next getCoachmarkHelper call builds a new
                // helper.
                viewGroup.removeView(coachMark.binding.d());
            }
            coachMark.parentView = null;
            coachMark.container = null;
            coachMark.anchor = null;
            coachMark.binding = null;
            coachMark.host = null;
            this.coachmarkHelper = null;
        }
    }

    /**
     * Returns the tab fragment only when the most recent back stack entry is named
     * main_screen_fragment; returns null when there are no entries or another entry is on top.
     */
    public final AbstractTabFragment getMainScreenFragment() {
        AbstractTabFragment abstractTabFragment;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() < 1) {
            return null;
        }
        String name = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName();
        if (name != null && "main_screen_fragment".equals(name.toString())) {
            Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("main_screen_fragment");
            if (findFragmentByTag instanceof AbstractTabFragment) {
                abstractTabFragment = (AbstractTabFragment) findFragmentByTag;
            } else {
                abstractTabFragment = null;
            }
            return abstractTabFragment;
        }
        return null;
    }

    public final CoachMark getCoachmarkHelper() {
        if (this.coachmarkHelper == null) {
            this.coachmarkHelper = new CoachMark(new androidx.core.view.inputmethod.a_2(this, 4));
        }
        return this.coachmarkHelper;
    }

    public final void hideBottomOverlay() {
        binding.bottomOverlayContainer.setVisibility(8);
        // Example: bottom padding 120 becomes overlaySpace 120 and the padding is set to 0;
        // restoreOverlaySpace later puts 120 back.
        this.overlaySpace = Integer.valueOf(binding.contentContainer.getPaddingBottom());
        View view = binding.contentContainer;
        view.setPadding(view.getPaddingLeft(), binding.contentContainer.getPaddingTop(), binding.contentContainer.getPaddingRight(), 0);
    }

    public final boolean hasCoachmarkHelper() {
        return this.coachmarkHelper != null;
    }

    public final boolean isCoachmarkStep(int i) {
        return hasCoachmarkHelper() && this.coachmarkHelper.messageId == i;
    }

    public final boolean hasBottomOverlay() {
        if (binding.bottomOverlayContainer.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    public final void setBottomOverlayHeight(int i) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((FrameLayout) binding.floatingContainer).getLayoutParams();
        // The floating margin is the overlay's layout height minus i, and i becomes the overlay's
        // top padding. Example: height 200 and i 50 give margin 150 and top padding 50.
        layoutParams.bottomMargin = binding.bottomOverlayContainer.getLayoutParams().height - i;
        ((FrameLayout) binding.floatingContainer).setLayoutParams(layoutParams);
        binding.bottomOverlayContainer.setPadding(0, i, 0, 0);
        // An active Roku coachmark gets deferred action 5 queued after the layout change.
        if (isCoachmarkStep(R.string.roku_coachmark)) {
            Application.instance.post(new DeferredActionRunnable(this, 5));
        }
    }
}
