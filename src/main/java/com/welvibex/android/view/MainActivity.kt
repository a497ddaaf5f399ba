/*
 * Runs the main screen. It sets up the toolbar, side drawer, bottom overlay and poster transition
 * views, and sends startup, session refresh and login through one loading path. Actions that need
 * loaded data or a logged-in user go through runOrQueue into pendingActions. loadData starts the
 * loads along with a 150-second timeout. checkDataLoaded then either attaches every ready queued
 * action or passes the load error to all of them through failPendingActions. Login results move
 * through the specialTask, specialTaskStatus and specialTaskCallback fields, so a result can
 * arrive before or after its callback is attached and still survive recreation.
 * onSaveInstanceState writes bundle keys that onCreate reads back, so a key renamed in one place
 * must be renamed in the other.
 */
package com.welvibex.android.view

import app.settings2.AccountSettingsFragment
import com.amplitude.api.Amplitude
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.ParseException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import app.user.UserCache
import app.lib.call.ApiCall
import com.android.billingclient.api.Purchase
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.a_2
// The package name holds a "java" segment, which a qualified name in an expression cannot pass.
import androidx.privacysandbox.ads.adservices.java.internal.a_2 as PosterTransitionCallback
import com.facebook.login.LoginManager
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.cast.framework.media.widget.g_2
import com.google.android.gms.iid.i_2
import com.google.android.gms.internal.pal.o5_2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.welvibex.android.Application
import com.welvibex.android.api.EmptyResponseCB
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.api.purchase.PurchaseResponse
import com.welvibex.android.api.user.LoginResponseCB
import com.welvibex.android.api.user.MySourcesResponseCB
import com.welvibex.android.api.user.UpdateFavoritesResponseCB
import com.welvibex.android.data.storage.GenresStorageHolder
import com.welvibex.android.data.storage.InstanceIdHolder as ShowCacheHolder
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.NetworksStorageHolder
import com.welvibex.android.data.storage.LoggedOutPremiumPrefsHolder
import com.welvibex.android.data.storage.LocalPrefsSecondaryHolder
import com.welvibex.android.data.storage.SecondaryPrefsHolder
import com.welvibex.android.data.storage.SourcesStorageHolder
import com.welvibex.android.data.storage.StorageState
import com.welvibex.android.data.storage.TopPicksStorageHolder
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.PosterTransitionData
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.configuration.ABTest
import com.welvibex.android.model.configuration.ABTestSettings
import com.welvibex.android.model.configuration.Genres
import com.welvibex.android.model.configuration.Networks
import com.welvibex.android.model.configuration.Product
import com.welvibex.android.model.configuration.Source
import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.model.filtering.FilterHistory
import com.welvibex.android.model.intro.BaseEntityChange
import com.welvibex.android.model.intro.EpisodeChange
import com.welvibex.android.model.intro.IntroductionStep
import com.welvibex.android.model.intro.SeasonChange
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.android.model.purchase.PurchaseTransientData
import com.welvibex.android.model.roku.CastDiscovery
import com.welvibex.android.model.roku.RokuActionClickListener
import com.welvibex.android.model.user.MySources
import com.welvibex.android.model.user.User
import com.welvibex.android.utils.DeviceOfflineException
import com.welvibex.android.view.widgets.BrowseCell
import com.welvibex.android.view.widgets.PosterTransition
import com.welvibex.android.viewmodel.main.MainActivityViewModel
import com.welvibex.androidapp.R
import app.ads2.AnalyticsTracker
import common.ClearCacheJob
import app.ads2.InstanceIdHolder
import app.ads2.NetworkStateHelper
import transition.PosterTransitionDest
import app.ui2.ContentTarget
import app.ads2.BrowseSelectionListener
import app.config.DataManager
import app.config.LoadCallback
import app.config.MySourcesCallback
import datamanager.SourceIconDownloader
import app.callbacks.DeviceIdentifiers
import app.callbacks.LoginResponseHandler
import org.greenrobot.eventbus.EventBus
import com.amplitude.api.Identify
import org.greenrobot.eventbus.Subscribe
import events.MenuChangedEvent
import events.PackagesChangedEvent
import events.RefreshEvent
import app.events.ToolbarPositionEvent
import app.lib.task.PrefixFilter
import helpers.Holder
import bindings.ClickAction
import app.ui2.BillingEvent
import app.cache2.BrowseCache
import app.callbacks2.CallbackDispatcher
import app.intro.SignInFragment
import app.intro.NorsaBexFragment
import app.intro.ReferenceKind
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.dialog.RateDialogs
import receivers.PackageReceiver
import app.browse.history.BrowsePageRepository
import app.factory.ComponentGraph
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import search.SearchFragment
import state.FragmentState
import state.FragmentStateStore
import state.FragmentStateStores
import app.lib.task.CacheFiles
import tasks.SpecialTaskCallback
import app.strings.StringHelper
import app.timeout.TimeoutRunnable
import tools.AppScope
import app.util.DialogBuilderFactory
import app.ui2.BillingConnectionListener
import app.ui2.UserMenuClickListener2
import app.ui2.NavBackCallback
import app.ui2.BillingResultListener
import app.ui2.ConsumeTouchListener
import app.ads2.PosterVisibility
import app.ui2.DeepLinks
import app.ui2.DialogClickHandler
import app.ui2.DialogDismissListener
import app.ui2.MainDrawerListener
import app.ui2.FavoritesUpdateCallback
import app.ui2.PolicyMenuClickListener
import app.ui2.DeferredActionRunnable
import app.ui2.FragmentHostActivity
import app.ui2.SignInClickListener
import app.ui2.MainTabsFragment
import app.ui2.MainLayoutChangeListener
import app.ui2.BaseListFragment
import app.ui2.UserMenuSignupListener
import app.ui2.MainBackPressedCallback
import app.ui2.MainActivityCallback
import app.ui2.BaseAdFragment
import app.ui2.MainActivityObserver
import app.ui2.PremiumOverlayHelper
import app.ui2.PremiumPurchaseCallback
import app.ui2.GetAppDialog
import app.ui2.MainActivityTask
import app.ui2.ReloadCallback
import app.ui2.UserMenuClickListener
import app.ui2.MenuClickListener
import app.ui2.HelpMenuClickListener
import app.ui2.Sized
import app.data.request.SourceButtonDimensions
import app.ui2.TimeZoneUpdateCallback
import app.ui2.ScrollAnimation
import app.ui2.AnimationHandler
import app.ui2.PlayerFragment
import ui.UserLoadCallback
import app.data.cache.EventFlags
import app.data.cache.FlagStore
import app.data.cache.HistoryLogger
import cache.CacheState
import app.data.request.PixelTracker
import videoevents.TopPicksChangedEvent
import app.data.index.PlaybackErrorEvent
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Arrays
import java.util.Currency
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import kotlin.math.max

open class MainActivity : FragmentHostActivity() {
    /**
     * Both repositories are assigned in onCreate, before onStart's refreshSession can reach
     * checkDataLoaded, which reads both of them to launch the browse loads.
     */
    lateinit var moviesRepository: BrowsePageRepository
    lateinit var showsRepository: BrowsePageRepository
    /**
     * 0 means no login task. loginWithFacebook sets 2 when its callback is facebookLoginCallback
     * and 1 for any other callback. onPause detaches facebookLoginCallback and onResume reattaches
     * it only for 2. The value is saved across recreation.
     */
    @JvmField var specialTask: Int = 0
    /**
     * loginWithFacebook sets 3, and setSpecialTaskCallback then holds the callback instead of
     * delivering a result. handleSpecialTaskError sets 2 and onLoginComplete sets 0. A restored 3
     * makes onCreate register a new callback manager.
     */
    @JvmField var specialTaskStatus: Int = 0
    @JvmField var specialTaskCallback: SpecialTaskCallback? = null
    /**
     * The error of a login that failed while no callback was attached. It is kept until
     * setSpecialTaskCallback hands it over for status 2.
     */
    @JvmField var specialTaskError: Throwable? = null
    /**
     * The new-user flag of a login that succeeded while no callback was attached.
     * setSpecialTaskCallback hands it over for status 0, and it is saved across recreation.
     */
    @JvmField var specialTaskNewUser: Boolean = false
    /**
     * Set by loadAbTest. While it is non-null, checkDataLoaded returns before touching the queue.
     * loadData starts no new A/B load while both this field is set and DataManager reports
     * listeners.
     */
    @JvmField var abTestListener: LoadCallback? = null
    /**
     * Set by loadData when a logged-in user's flags are not enabled, so only one user load runs.
     * While it is set and the user is logged in, checkDataLoaded waits instead of running queued
     * actions.
     */
    @JvmField var loginWaiter: LoadCallback? = null
    /**
     * True when the activity was first created with no logged-in user. It is restored from the
     * saved state rather than recomputed after recreation.
     */
    @JvmField var startedAsAnonymous: Boolean = false
    /**
     * Built from the selection source and the tapped cell in startPosterTransition.
     * dismissPosterTransition reads its c back as that cell and its b as that source, then clears
     * it. onStop also drops it.
     */
    @JvmField var posterTransitionState: i_2? = null
    @JvmField var transitioning: Boolean = false
    /**
     * Non-null while a tour runs. startIntro, startIntroFlow and onCreate's restore branch create
     * it; clearIntroState and skipIntro clear it. If it is still set when onReloadReady runs, that
     * counts as an unfinished tour.
     */
    @JvmField var introductionFlow: o5_2? = null
    /**
     * Stops openSearch from pushing a second search screen. onStop resets it, so search can be
     * opened again after the activity returns.
     */
    @JvmField var searchFragment: SearchFragment? = null
    /**
     * Each history is written to its own cache file under cacheFileName, index 3 for shows and 4
     * for movies, in onSaveInstanceState. onCreate reads the file back, and the bundle holds only
     * a flag saying the file was written.
     */
    @JvmField var showFilterHistory: FilterHistory? = null
    @JvmField var movieFilterHistory: FilterHistory? = null
    /**
     * Vertical toolbar offset in pixels. moveToolbar keeps it between -toolbarHeight (shifted up
     * by its full height) and 0. It is saved as toolbar_position.
     */
    @JvmField var toolbarOffset: Int = 0
    /**
     * Read from resources in onCreate. It is the clamp in moveToolbar and the height of the
     * toolbar band that applyCutoutInsets checks against cutouts.
     */
    @JvmField var toolbarHeight: Int = 0
    /**
     * The toolbar's own padding, captured once in onCreate. applyCutoutInsets starts from these
     * values on each pass, so padding from earlier passes never stacks.
     */
    @JvmField var toolbarPaddingLeft: Int = 0
    @JvmField var toolbarPaddingRight: Int = 0
    /**
     * Both are null until assigned. applyCutoutInsets does nothing while either is missing, and
     * getInsetTop returns 0 without insets.
     */
    @JvmField var systemInsets: Insets? = null
    @JvmField var systemGestureRects: List<Rect>? = null
    @JvmField var overlayView: ClickAction? = null
    /**
     * A premium page added over the fragment container. closeWebView removes and destroys it, and
     * onDialogDismissed backs out of it while it is non-null.
     */
    @JvmField var premiumWebView: WebView? = null
    /**
     * While set, showSessionExpired does not stack a second dialog and checkDataLoaded does
     * nothing. onPause drops the reference after super.onPause.
     */
    @JvmField var sessionExpiredDialog: AlertDialog? = null
    /**
     * Filled lazily by getFragmentStateStore from the shared FragmentStateStores instance.
     * onDestroy only clears this reference.
     */
    @JvmField var fragmentStateStore: FragmentStateStore? = null
    @JvmField var packageReceiver: PackageReceiver? = null
    @JvmField var purchaseTransientData: PurchaseTransientData? = null
    lateinit var viewModel: MainActivityViewModel
    @JvmField var layoutChangeListener: MainLayoutChangeListener? = null
    /**
     * Printed by logMissingPurchaseData together with billingStatus. Nothing shown here assigns
     * it.
     */
    @JvmField var lastBillingResult: Int? = null
    /**
     * True when onCreate ran without saved state. loadAbTest passes it to DataManager.load.
     */
    @JvmField var firstLaunch: Boolean = false
    /**
     * Created in onCreate except on the platform that the platform check excludes.
     * isBillingAvailable is simply whether this field is non-null.
     */
    @JvmField var billingHelper: i_2? = null
    /**
     * A 150-second timeout that loadData posts on Application. Every path that settles the load
     * removes it and sets it to null: success, error, offline and destroy.
     */
    @JvmField var loadTimeoutTask: TimeoutRunnable? = null
    @JvmField var reconnectTask: Runnable? = null
    /**
     * Posted for 150 seconds by reloadTopPicks. cancelTopPicksTimeout and onDestroy remove it.
     */
    @JvmField var topPicksTimeoutTask: TimeoutRunnable? = null
    /**
     * The one running snap animation. moveToolbar with a non-zero delta cancels it, and so does
     * setToolbarPosition from another owner. snapToolbar starts nothing while it is set.
     */
    @JvmField var toolbarAnimation: ScrollAnimation? = null
    /**
     * Set by reloadAfterLogin and cleared in onReloadReady. It blocks a second reload, and it
     * stops runOrQueue from calling loadData in the middle of one.
     */
    @JvmField var reloading: Boolean = false
    /**
     * Cleared in both onStop and onDestroy.
     */
    @JvmField val pendingFragments = ArrayList<BillingEvent>()
    @JvmField var firstTimeUser: Boolean = false
    /**
     * Bound to the thread that builds the activity. It carries refreshRunnable and reconnectTask,
     * which onPause, onStop and refreshSession remove.
     */
    @JvmField val handler = Handler()
    /**
     * Time of the last Top Picks change. refreshTopPicks reloads at once only if more than 20 s
     * have passed since then. It is saved across recreation.
     */
    @JvmField var tpChangedTimestamp: Long = 0L
    @JvmField var awaitingResult: Boolean = false
    /**
     * Actions waiting for data or a user. runOrQueue adds each action only once. checkDataLoaded
     * and failPendingActions both copy the list and clear it before they work through the copy.
     */
    @JvmField val pendingActions = LinkedList<MainActivityObserver>()
    /**
     * loginWithFacebook, onPause and onResume compare callbacks to this one with equals to tell
     * task 2 apart from task 1.
     */
    @JvmField val facebookLoginCallback = g_2(this, 0)
    /**
     * Registered with LoginManager on each new callback manager, both in loginWithFacebook and for
     * a restored login in onCreate.
     */
    @JvmField val facebookCallback = Holder(this, 11)
    /**
     * Starts at -1. onDestroy ends the billing connection only when it is 0.
     */
    @JvmField var billingStatus: Int = -1
    /**
     * Passed to the billing helper in onCreate.
     */
    @JvmField val billingListener = MainActivityCallback(this, 2)
    @JvmField val refreshRunnable = a_2(20)
    @JvmField val topPicksRefreshTask = MainActivityTask(this, 0)
    /**
     * The three NavBackCallback instances differ in their enabled flag and kind. closeWebView
     * disables and removes webViewBackCallback, onDialogDismissed runs it, and onStop removes
     * transitionBackCallback.
     */
    @JvmField val backCallbackFirst = NavBackCallback(this, false, 0)
    @JvmField val webViewBackCallback = NavBackCallback(this, false, 1)
    @JvmField val transitionBackCallback = NavBackCallback(this, true, 2)
    /**
     * Enabled and added to the back dispatcher on each onStart.
     */
    @JvmField val backCallback = MainBackPressedCallback(this)
    /** The sizes of the source buttons under Top Picks clips, read from the resources once. */
    @JvmField var sourceButtonDimensions: SourceButtonDimensions? = null

    /**
     * Only the account settings and main tabs screens refresh the drawer's profile and login rows.
     * onResume passes the top back-stack fragment, and null does nothing.
     */
    fun updateForFragment(fragment: Fragment?) {
        if (fragment != null && (fragment is AccountSettingsFragment || fragment is MainTabsFragment)) {
            updateDrawerProfile()
            updateDrawerLoginState()
        }
    }

    /**
     * Installs group as the bottom overlay owned by owner and lifts the floating container above
     * it. It finishes with a cutout pass, because the floating margin depends on the overlay
     * height.
     */
    fun showBottomOverlay(group: ViewGroup, reservePadding: Boolean, owner: BaseAdFragment) {
        // The owner is recorded by identity hash rather than by reference, so the tag does not
        // hold the fragment.
        group.setTag(R.id.bottom_overlay_tag, Integer.valueOf(System.identityHashCode(owner)))
        val height = group.layoutParams.height
        // A fixed layout height is measured at that size. Heights of -2 and -1 measure with spec
        // 0, and the group takes its natural height. Example: a 120 px layout height gives
        // measuredHeight 120, which becomes both the floating bottom margin and the overlay
        // container height.
        group.measure(0, if (height != -2 && height != -1) View.MeasureSpec.makeMeasureSpec(height, 1073741824) else 0)
        val measuredHeight = group.measuredHeight
        val layoutParams = (binding.floatingContainer as FrameLayout).layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = measuredHeight
        (binding.floatingContainer as FrameLayout).layoutParams = layoutParams
        val overlayParams = binding.bottomOverlayContainer.layoutParams
        overlayParams.height = measuredHeight
        binding.bottomOverlayContainer.layoutParams = overlayParams
        // Earlier overlay views are replaced. Padding is reset because applyCutoutInsets uses the
        // overlay height minus its top padding.
        binding.bottomOverlayContainer.removeAllViews()
        binding.bottomOverlayContainer.setPadding(0, 0, 0, 0)
        binding.bottomOverlayContainer.addView(group)
        binding.bottomOverlayBackground.visibility = View.VISIBLE
        val overlayFragment = getMainScreenFragment()
        if (overlayFragment != null) {
            // With a main screen fragment, a ready tab hides the overlay container. Otherwise a
            // shader view of the same height is added under the group. The content padding is left
            // alone in both cases.
            if (overlayFragment.isTabReady()) {
                binding.bottomOverlayContainer.visibility = View.GONE
            } else {
                val view = View(this)
                val params = ViewGroup.LayoutParams(-1, measuredHeight)
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.filter_overlay_shader))
                binding.bottomOverlayContainer.addView(view, params)
            }
        } else {
            // Without a main screen fragment, reservePadding decides the content's bottom padding:
            // measuredHeight to make room for the overlay, or 0 to let content run beneath it.
            if (reservePadding) {
                val content: View = binding.contentContainer
                content.setPadding(content.paddingLeft, binding.contentContainer.paddingTop, binding.contentContainer.paddingRight, measuredHeight)
            } else {
                val content: View = binding.contentContainer
                content.setPadding(content.paddingLeft, binding.contentContainer.paddingTop, binding.contentContainer.paddingRight, 0)
            }
            binding.bottomOverlayContainer.visibility = View.VISIBLE
        }
        // Runs again so the floating container's bottom margin covers the new overlay height.
        applyCutoutInsets()
    }

    // Keeps the toolbar, drawer content and floating container clear of display cutouts.
    final override fun applyCutoutInsets() {
        // The size comes from the drawer layout root, so the quarter-width thresholds below follow
        // the current orientation.
        val width = getRootContainer().width
        val height = getRootContainer().height
        // Nothing changes until both the gesture rects and the insets have arrived.
        val rects = systemGestureRects ?: return
        val insets = systemInsets ?: return
        var bottomMargin = 0
        // Below API 30 the rects set side margins on the fragment container and a right margin on
        // the drawer content. From API 30 they set the toolbar padding and the floating container
        // margins instead.
        if (Build.VERSION.SDK_INT < 30) {
            var leftMargin = 0
            var rightMargin = 0
            for (index in rects.indices) {
                val rect = rects[index]
                val left = rect.left
                // Example: width 1080 gives threshold 810. A rect with left 900 that reaches below
                // the top inset sets rightMargin to 180, and one with right 60 sets leftMargin to
                // 60. A rect with left at most 810 and right at least 810 counts for neither side.
                val threshold = width - width / 4
                if (left > threshold) {
                    if (rect.bottom > insets.top) {
                        rightMargin = max(rightMargin, width - left)
                    }
                } else {
                    val right = rect.right
                    if (right < threshold && rect.bottom > insets.top) {
                        leftMargin = max(leftMargin, right)
                    }
                }
            }
            val layoutParams = (binding.fragmentContainer as FrameLayout).layoutParams as ViewGroup.MarginLayoutParams
            // Layout params are written back only when a margin changed, so repeated inset passes
            // do not request new layouts.
            if (layoutParams.leftMargin != leftMargin || layoutParams.rightMargin != rightMargin) {
                layoutParams.leftMargin = leftMargin
                layoutParams.rightMargin = rightMargin
                (binding.fragmentContainer as FrameLayout).layoutParams = layoutParams
            }
            val drawerParams = binding.sideDrawer.containerScrollable.layoutParams as ViewGroup.MarginLayoutParams
            if (drawerParams.rightMargin != rightMargin) {
                drawerParams.rightMargin = rightMargin
                binding.sideDrawer.containerScrollable.layoutParams = drawerParams
            }
        } else {
            // From API 30 the test area is the toolbar band: full width, from the top inset down
            // by toolbarHeight.
            val rect = Rect()
            rect.left = 0
            rect.top = insets.top
            val top = rect.top
            rect.right = width
            rect.bottom = top + toolbarHeight
            // Starting from the captured base padding means a cutout that no longer overlaps gives
            // the toolbar its original padding back.
            var paddingLeft = toolbarPaddingLeft
            var paddingRight = toolbarPaddingRight
            for (index in rects.indices) {
                val cutout = rects[index]
                if (Rect.intersects(rect, cutout)) {
                    val right = cutout.right
                    // Only cutouts in the outer quarters move padding. With width 1080, a cutout
                    // with right 90 sets paddingLeft to 90, and one with left 1000 sets
                    // paddingRight to 80. A centred cutout changes nothing. When several overlap
                    // on one side, the last one wins.
                    val quarter = width / 4
                    if (right < quarter) {
                        paddingLeft = right
                    } else {
                        val left = cutout.left
                        if (left > width - quarter) {
                            paddingRight = width - left
                        }
                    }
                }
            }
            if ((binding.toolbar as Toolbar).paddingLeft != paddingLeft || (binding.toolbar as Toolbar).paddingRight != paddingRight) {
                val toolbar: View = binding.toolbar as Toolbar
                toolbar.setPadding(paddingLeft, toolbar.paddingTop, paddingRight, (binding.toolbar as Toolbar).paddingBottom)
            }
            // Margins are adjusted only while the floating container is visible.
            val container: View = binding.floatingContainer as FrameLayout
            if (container.visibility == View.VISIBLE) {
                val layoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
                var containerWidth = container.width
                var containerHeight = container.height
                // Before its first layout the container has no size, so it is measured
                // unconstrained to get one.
                if (containerWidth == 0 || containerHeight == 0) {
                    container.measure(0, 0)
                    containerWidth = container.measuredWidth
                    containerHeight = container.measuredHeight
                }
                // The rect now spans the container's width, from just below the toolbar to the
                // bottom of the root.
                rect.left = 0
                rect.right = containerWidth
                rect.bottom = getRootContainer().height
                val bottom = rect.bottom
                rect.top = insets.top + toolbarHeight
                // limit is where the container's top edge sits when it rests on the bottom. Once
                // the Roku coachmark was shown, landscape rects that end above it do not shift the
                // container.
                val limit = bottom - containerHeight
                var leftMargin = 0
                for (cutout in rects) {
                    if (!Rect.intersects(rect, cutout)) {
                        continue
                    }
                    // When the root is wider than tall, an overlapping rect moves the container
                    // right to that rect's right edge. Otherwise the container is lifted by the
                    // distance from the rect's top to the bottom. Example: height 2000 and a rect
                    // with top 1900 give bottomMargin 100.
                    if ((binding.drawerLayout as DrawerLayout).width > (binding.drawerLayout as DrawerLayout).height) {
                        if (LocalPrefsHolder.instance.isCoachmarkShown() && cutout.bottom < limit) {
                            continue
                        }
                        leftMargin = cutout.right
                        continue
                    }
                    bottomMargin = height - cutout.top
                }
                // The margin is at least the overlay's height minus its top padding, so the
                // container stays above a bottom overlay even when no cutout overlaps.
                if (hasBottomOverlay()) {
                    bottomMargin = max(bottomMargin, binding.bottomOverlayContainer.height - binding.bottomOverlayContainer.paddingTop)
                }
                if (layoutParams.leftMargin != leftMargin || layoutParams.bottomMargin != bottomMargin) {
                    layoutParams.leftMargin = leftMargin
                    layoutParams.bottomMargin = bottomMargin
                    container.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Starts the first-run tour. The premium overlay step is chosen only when billing is available
     * and premium_ab is stored as true. A missing or false flag gives GET_STARTED. o5_2.h gets the
     * step as both the current and the previous step.
     */
    fun startIntro() {
        introductionFlow = o5_2(26)
        val zero = 0
        AnalyticsTracker.sendGaEvent("App Tour", null, "Tour Loaded For New User", "", zero)
        val prefs = LocalPrefsHolder.instance
        // The tour counts as shown from its start, so a later launch resumes it at the stored step.
        prefs.setIntroductionShown(true)
        // An unwatched tour counts as unfinished, so onCreate's fresh-start branch resumes it
        // rather than closing it.
        prefs.setIfWatched(false)
        val premiumAb: Boolean? = if (prefs.hasPref("premium_ab")) {
            prefs.getPrefBoolean("premium_ab")
        } else {
            null
        }
        if (isBillingAvailable() && premiumAb != null && premiumAb) {
            val step = IntroductionStep.PREMIUM_OVERLAY
            prefs.setIntroStep(step)
            o5_2.h(this, step, false, step, null)
        } else {
            val step = IntroductionStep.GET_STARTED
            prefs.setIntroStep(step)
            o5_2.h(this, step, false, step, null)
        }
        AnalyticsTracker.sendGaEvent("New Intro", null, getString(R.string.act_intro_loaded), "", zero)
    }

    /**
     * Enters the tour at a given step. The previous step is stored first, then o5_2.h gets both
     * steps, the settings flag and the origin. Unlike startIntro, it sends no analytics and leaves
     * the shown and watched flags alone.
     */
    fun startIntroFlow(step: IntroductionStep?, previousStep: IntroductionStep?, fromSettings: Boolean, origin: String?) {
        introductionFlow = o5_2(26)
        LocalPrefsHolder.instance.setPrevIntroStep(previousStep)
        o5_2.h(this, step, fromSettings, previousStep, origin)
    }

    /**
     * Animates a tapped poster from its cell into the screen given by action. The poster goes to
     * the target, the action is attached or queued, and PosterTransition gets start and end rects
     * before its animator starts.
     */
    fun startPosterTransition(source: BrowseSelectionListener?, cell: BrowseCell, action: PlayerFragment) {
        // The source is told first. The state stored next is what dismissPosterTransition later
        // uses to show the cell's image again and notify the source.
        source?.onTransitionStarted(this)
        posterTransitionState = i_2(16, source, cell)
        (binding.posterTransition as PosterTransition).visibility = View.VISIBLE
        // The overlay is hidden for the animation. dismissPosterTransition restores its space if
        // hasBottomOverlay is still true.
        if (hasBottomOverlay()) {
            hideBottomOverlay()
        }
        // The cell's rect is converted to fragment-container coordinates. Example: spotPoint (40,
        // 60) in a cell placed at (200, 500) gives startPoint (240, 560).
        val rect = Rect()
        val spotPoint = cell.spotPoint
        cell.getDrawingRect(rect)
        (binding.fragmentContainer as FrameLayout).offsetDescendantRectToMyCoords(cell, rect)
        val startPoint = PointF()
        startPoint.x = spotPoint.x + rect.left
        startPoint.y = spotPoint.y + rect.top
        var delay: Long = 0L
        var point = Point()
        // topOffset starts at the toolbar's bottom edge: top inset plus height plus the zero or
        // negative offset. Example: inset 63, height 168 and offset -40 give 191.
        var topOffset = getInsetTop() + toolbarHeight + toolbarOffset
        // Only the top back-stack fragment can add a delay, toolbar offset, content offset or
        // size. Any other fragment leaves delay at 0 and point at (0, 0).
        val fragment = getBackStackFragment(0)
        if (fragment is PosterTransitionDest) {
            delay = fragment.getDataTimestamp(this)
            topOffset += fragment.getToolbarOffset(this)
            val insets = systemInsets
            point = if (insets != null) fragment.getContentOffset(insets, systemGestureRects) else point
        }
        if (fragment is Sized) {
            topOffset += fragment.size2()
        } else if (fragment is BaseListFragment) {
            topOffset += fragment.size2()
        }
        var drawable: Drawable? = cell.drawable
        // A cross-fading drawable contributes its second layer, the image it fades towards.
        if (drawable is TransitionDrawable) {
            drawable = drawable.getDrawable(1)
        }
        val target = action as ContentTarget
        val posterBounds: RectF?
        if (drawable != null) {
            // The target takes the poster and the cell hides its own image, so only the moving
            // copy is seen. posterBounds is the image area inside the padding, above the title
            // area and bottom bar, shifted by the cell's position.
            target.setPosterDrawable(drawable, cell.imageKind)
            cell.setImageVisible(false)
            val bounds = RectF()
            bounds.left = cell.paddingLeft.toFloat()
            bounds.top = cell.paddingTop.toFloat()
            bounds.right = (cell.width - cell.paddingRight).toFloat()
            // Example: cell height 600 with 8 px top and bottom padding, a 80 px title area and a
            // 40 px bottom bar gives a poster bottom of 472 before the offset is added.
            val bottom = (cell.height - cell.paddingBottom - cell.titleAreaHeight - cell.bottomBarHeight).toFloat()
            val rectLeft = rect.left.toFloat()
            bounds.left = bounds.left + rectLeft
            val rectTop = rect.top.toFloat()
            bounds.top = bounds.top + rectTop
            bounds.right += rectLeft
            bounds.bottom = bottom + rectTop
            posterBounds = bounds
        } else {
            posterBounds = null
        }
        // The target inflates its views before the attach-or-queue step and before its bounds are
        // computed below.
        target.onInflate(this, LayoutInflater.from(this))
        // When data is already loaded the action runs directly; otherwise runOrQueue may queue it
        // until loading finishes.
        if (DataManager.getInstance().isLoaded((action as Any) is AccountSettingsFragment, true)) {
            action.attach2(this)
        } else {
            runOrQueue(action)
        }
        if (drawable != null) {
            // posterBounds is non-null whenever drawable is, because both are set in the same
            // branch above.
            target.setPosterTransition(PosterTransitionData(posterBounds!!, toolbarOffset, resources.configuration.orientation, delay, point))
        }
        val targetRect = Rect()
        // The end rect is the poster's landing place in the target, and targetHeight becomes the
        // bottom of the transition's full rect.
        target.computePosterBounds(this, targetRect)
        val targetHeight = target.computeDrawerOffset(this, getRootContainer())
        val onStart = PosterTransitionCallback(24, this, target)
        val transition = binding.posterTransition as PosterTransition
        val onEnd = PosterTransitionCallback(25, this, action)
        // The view's state is reset on every run: stopped is cleared, progress goes to 0, and the
        // full and clip rects are sized to the view width and targetHeight.
        transition.stopped = false
        transition.progress = 0.0f
        val targetBounds = transition.fullRect
        targetBounds.right = transition.width.toFloat()
        transition.clipRect.right = targetBounds.right
        targetBounds.bottom = targetHeight.toFloat()
        transition.startPoint.set(startPoint)
        transition.poster = drawable
        if (drawable != null && posterBounds != null) {
            transition.startRect.set(posterBounds)
        }
        transition.endRect.set(targetRect)
        transition.startTop = topOffset
        transition.endTop = topOffset
        // onEnd wraps the action and onStart wraps the target. The fourth listener is cleared so
        // that none from an earlier run stays attached.
        transition.firstListener = onEnd
        transition.onStartAction = onStart
        transition.fourthListener = null
        transition.sizeAnimator.start()
    }

    /**
     * Forgets the stored tour steps and drops the flow. Unlike skipIntro, it does not mark the
     * tour watched and starts no reload.
     */
    fun clearIntroState() {
        val prefs = LocalPrefsHolder.instance
        prefs.setIntroStep(null)
        prefs.setPrevIntroStep(null)
        introductionFlow = null
    }

    /**
     * Runs after load steps and decides what the queued actions get. It does nothing once
     * destroyed or while the session-expired dialog is up. A load error fails the queue. An
     * outstanding A/B or user load makes it wait. Otherwise it starts the follow-up work and
     * attaches ready actions.
     */
    fun checkDataLoaded() {
        if (!destroyed && sessionExpiredDialog == null) {
            if (DataManager.getInstance().loader.error == null && FlagStore.INSTANCE.error == null) {
                // Returning here leaves pendingActions and loadTimeoutTask untouched, so queued
                // actions wait for a later call or for the timeout.
                if (abTestListener != null) {
                    return
                }
                if (StorageHolder.INSTANCE.isLoggedIn() && loginWaiter != null) {
                    return
                }
            } else {
                // The loader's error comes first. The user-flag error is used only when the loader
                // has none.
                var error: Throwable? = DataManager.getInstance().loader.error
                if (error == null) {
                    error = FlagStore.INSTANCE.error
                }
                if (error != null) {
                    // A not-logged-in error for a user still stored as logged in opens session
                    // expiry. The queue and timeout are left as they are, not failed.
                    if (StorageHolder.INSTANCE.isLoggedIn() && error is NotLoggedInException) {
                        showSessionExpired(ReferenceKind.REF_TIMEOUT, null)
                        return
                    }
                    val timeoutTask = loadTimeoutTask
                    if (timeoutTask != null) {
                        Application.instance.removeCallbacks(timeoutTask)
                        loadTimeoutTask = null
                    }
                    failPendingActions(error)
                    return
                }
            }
            // The on-load pixel needs data and settings loaded and is skipped on the excluded
            // platform. The setting must parse to exactly 1. Null settings, a missing value or
            // unparsable text all leave 0.
            val loaded = DataManager.getInstance().isLoaded(true, true)
            val sourcesStorage = SourcesStorageHolder.INSTANCE
            if (loaded) {
                val settings: ABTestSettings? = DataManager.getInstance().abTestSettings
                if (!DeviceIdentifiers.getPlatform().equals("kindle", ignoreCase = true)) {
                    var fireHuluPixel = 0L
                    try {
                        fireHuluPixel = java.lang.Long.parseLong(settings!!.fireHuluPixelOnLoad)
                    } catch (e: Exception) {
                    }
                    if (fireHuluPixel == 1L) {
                        try {
                            // A missing source or tracking URL throws inside the try and is only
                            // recorded.
                            val source: Source = sourcesStorage.getSourceById(65L)
                            if (source.tracking_url != null) {
                                PixelTracker.fire(this, source.tracking_url, "")
                            }
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            }
            val movies = moviesRepository
            val shows = showsRepository
            // Both browse loads run in one coroutine on the app scope, one after the other.
            AppScope.instance.launch {
                movies.loadBrowse()
                shows.loadBrowse()
            }
            // Icon prefetching needs only the loaded data, not the A/B settings. Icons are
            // downloaded for the screen density unless all of them are already cached.
            if (DataManager.getInstance().isLoaded(false, false)) {
                val sources: Sources? = sourcesStorage.loadSources(null, false)
                if (sources == null) {
                    AnalyticsTracker.logMessage("Sources are not loaded")
                } else {
                    val sourceList = sources.source
                    if (sourceList == null) {
                        AnalyticsTracker.logMessage("Sources list is null")
                    } else {
                        val density = DeviceIdentifiers.getScreenSize(this)
                        if (!SecondaryPrefsHolder.instance.areAllCached(density, sourceList)) {
                            SourceIconDownloader.instance.download(density, sources.source)
                        }
                        viewModel.prefetchAppsIcons()
                        viewModel.prefetchAppsLogos()
                    }
                }
            }
            viewModel.prefetchDevices()
            // The token is sent on every pass while the firebase_token_sent preference is false.
            if (!LocalPrefsSecondaryHolder.instance.getPrefBoolean("firebase_token_sent")) {
                Application.instance.sendFirebaseToken()
            }
            // The load has settled, so the timeout is removed here.
            val timeoutTask = loadTimeoutTask
            if (timeoutTask != null) {
                Application.instance.removeCallbacks(timeoutTask)
                loadTimeoutTask = null
            }
            val sources: Sources? = sourcesStorage.loadSources(null, false)
            val sourceItems = sources?.source
            if (sources != null && sourceItems != null) {
                // Only sources whose store package passes the check are reported. Names go to
                // Application.items and ids go to the analytics user property.
                val names = ArrayList<String?>()
                val ids = ArrayList<Long>()
                for (source in sourceItems) {
                    val playStorePackage = source.play_store_package
                    if (playStorePackage != null && !playStorePackage.isEmpty()
                        && com.bumptech.glide.d.L(playStorePackage)) {
                        names.add(source.name)
                        ids.add(source.id)
                    }
                }
                Application.items = names
                try {
                    val json = JSONObject()
                    json.put("installed_sources", ids)
                    Amplitude.getInstance().setUserProperties(json)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // The queue is copied and cleared before running. An action that re-queues itself
            // through runOrQueue then lands in the fresh list and is not run twice in this loop.
            // Inactive actions are dropped.
            val actions = ArrayList(pendingActions)
            pendingActions.clear()
            for (action in actions) {
                if (action.isReady()) {
                    action.attach2(this)
                }
            }
        }
    }

    fun updateDrawerLoginState() {
        // The sign-in and sign-up items show only while logged out.
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            binding.sideDrawer.loggedOutSection.visibility = View.GONE
        } else {
            binding.sideDrawer.loggedOutSection.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the title and turns off the up arrow and home button. The title is set on the toolbar
     * itself, because onCreate turned off the action bar's own title.
     */
    fun resetToolbar() {
        (binding.toolbar as Toolbar).title = ""
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setHomeButtonEnabled(false)
        }
    }

    /**
     * Tears down the premium page and its overlay, each only when present. The back callback is
     * disabled and removed first, so back presses no longer reach it. stopLoading runs before
     * destroy.
     */
    fun closeWebView() {
        val view = premiumWebView
        if (view != null) {
            val callback: OnBackPressedCallback = webViewBackCallback
            callback.isEnabled = false
            callback.remove()
            (binding.fragmentContainer as FrameLayout).removeView(view)
            view.stopLoading()
            view.destroy()
            premiumWebView = null
        }
        val overlay = overlayView
        if (overlay != null) {
            (binding.fragmentContainer as FrameLayout).removeView(overlay.root as FrameLayout)
            overlayView = null
        }
    }

    /**
     * A purchase error dialog was closed: the purchase attempt is over, so the premium page, if it
     * is still shown, is left as with the back button.
     */
    fun onDialogDismissed() {
        if (premiumWebView != null) {
            webViewBackCallback.handleOnBackPressed()
        }
    }

    /**
     * Starts a login with public_profile and email read permissions. A new callback manager
     * replaces the shared one. Status 3 is set before setSpecialTaskCallback, so the callback is
     * held rather than completed. specialTask is 1 or 2 here, so that call cannot throw.
     */
    fun loginWithFacebook(callback: g_2) {
        val manager = CallbackManager.Factory.create()
        callbackManager = manager
        LoginManager.getInstance()
            .logInWithReadPermissions(this, manager, Arrays.asList("public_profile", "email"))
        if (callback.equals(facebookLoginCallback)) {
            specialTask = 2
        } else {
            specialTask = 1
        }
        specialTaskStatus = 3
        setSpecialTaskCallback(callback)
        LoginManager.getInstance().registerCallback(manager, facebookCallback)
    }

    /**
     * Snaps a partly shown toolbar open or shut in 250 ms. It snaps to 0 while less than three
     * quarters of the height is hidden, and to -height otherwise. Example: height 168 gives
     * threshold 126, so offset -100 snaps to 0 and -130 snaps to -168. Nothing starts while paused
     * or while an animation runs.
     */
    fun snapToolbar(ownerId: Int) {
        if (!resumed) {
            return
        }
        val offset = toolbarOffset
        if (offset != 0 && -offset != toolbarHeight && toolbarAnimation == null) {
            val target = if (-offset < (binding.toolbar as Toolbar).height * 3 / 4) 0 else -(binding.toolbar as Toolbar).height
            val animation = ScrollAnimation(this, toolbarOffset, target, ownerId)
            toolbarAnimation = animation
            animation.duration = 250L
            animation.setAnimationListener(AnimationHandler(this, 0))
            (binding.toolbar as Toolbar).startAnimation(animation)
        }
    }

    /**
     * A screen going to the background takes the soft keyboard of the focused field with it.
     */
    fun onFragmentPaused() {
        val focused = getCurrentFocus() ?: return
        val inputMethodManager = getSystemService("input_method") as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(focused.windowToken, 0)
    }

    /**
     * Closes the tour as watched and clears its steps. It then reloads with afterIntro true, and
     * onReloadReady may show the premium overlay.
     */
    fun skipIntro() {
        val prefs = LocalPrefsHolder.instance
        prefs.setIfWatched(true)
        prefs.setIntroStep(null)
        prefs.setPrevIntroStep(null)
        introductionFlow = null
        reloadAfterLogin(true)
    }

    /**
     * Synchronized so that concurrent callers fill the field only once. The store is the shared
     * FragmentStateStores instance, not one owned by this activity.
     */
    @Synchronized
    fun getFragmentStateStore(): FragmentStateStore {
        if (fragmentStateStore == null) {
            val lock = FragmentStateStore.LOCK
            fragmentStateStore = FragmentStateStores.instance
        }
        return fragmentStateStore!!
    }

    /**
     * Never returns null. A missing flow is logged and replaced by a new one, so callers outside
     * an active tour still get an object.
     */
    fun getIntroductionFlow(): o5_2 {
        if (introductionFlow == null) {
            AnalyticsTracker.logMessage("Introduction flow is not started")
            introductionFlow = o5_2(26)
        }
        return introductionFlow!!
    }

    fun getInsetTop(): Int {
        val insets = systemInsets
        return if (insets != null) insets.top else 0
    }

    fun getToolbar(): Toolbar {
        return binding.toolbar as Toolbar
    }

    /**
     * The root view of the activity, the drawer layout.
     */
    fun getRootContainer(): DrawerLayout {
        return binding.drawerLayout
    }

    /**
     * Places a view's top edge at offset plus toolbar height. Unlike the toolbar's own margin in
     * moveToolbar, the top inset is not added.
     */
    open fun alignToToolbar(view: View) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = toolbarOffset + toolbarHeight
        view.layoutParams = layoutParams
    }

    /**
     * Handles a finished store purchase. It closes the premium page, logs analytics, sets
     * ads_disabled in the logged-out premium prefs, and registers the purchase with a
     * confirmation. A yearly or monthly duration adds its own event, and other durations log only
     * the generic one.
     */
    fun onPurchaseCompleted(settings: ABTestSettings, purchase: Purchase, productId: String, origin: String?) {
        val params = HashMap<String, String?>()
        params["product_id"] = productId
        params["origin"] = origin
        closeWebView()
        AnalyticsTracker.sendGaEvent("Purchase", null, StringHelper.concat("Premium User Sub Purchased Successfully: ", productId), origin, 1)
        AnalyticsTracker.logFacebookEvent("Premium Trial Signup")
        val product = findAndroidProduct(settings, productId)
        if (product != null) {
            if (product.subscription_duration.equals("year")) {
                AnalyticsTracker.logFacebookEvent("Premium Trial Yearly Signup")
            } else if (product.subscription_duration.equals("month")) {
                AnalyticsTracker.logFacebookEvent("Premium Trial Monthly Signup")
            }
            val price = product.price
            val appEventsLogger: AppEventsLogger? = AnalyticsTracker.facebookLogger
            if (appEventsLogger != null) {
                try {
                    // The price text is parsed as a double and logged in US dollars. An unparsable
                    // price is recorded and only this event is skipped.
                    appEventsLogger.logPurchase(BigDecimal.valueOf(java.lang.Double.parseDouble(price)), Currency.getInstance("USD"))
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(NullPointerException("Product is null directly after Purchase"))
        }
        AnalyticsTracker.logAmplitudeEvent("Premium Purchased", params)
        LoggedOutPremiumPrefsHolder.instance.putPrefBoolean("ads_disabled", true)
        Toast.makeText(this, "You have just become a Premium User. Excellent choice!", 1).show()
        registerPurchase(settings, purchase, productId, true)
    }

    /**
     * Shifts the toolbar by delta pixels, where a positive delta moves it up, and clamps the
     * offset. Example: height 168, offset -150 and delta 30 give -180, clamped to -168; delta -200
     * from -150 gives 50, clamped to 0. A zero delta re-applies the stored offset without
     * cancelling the animation.
     */
    fun moveToolbar(delta: Int, view: View?, ownerId: Int) {
        if (delta != 0) {
            val animation = toolbarAnimation
            if (animation != null) {
                animation.cancel()
                toolbarAnimation = null
            }
        }
        val layoutParams = (binding.toolbar as Toolbar).layoutParams as RelativeLayout.LayoutParams
        val offset = toolbarOffset - delta
        toolbarOffset = offset
        var changed = false
        if (offset > 0) {
            toolbarOffset = 0
        } else {
            val height = toolbarHeight
            if (-offset > height) {
                toolbarOffset = -height
            }
        }
        // The top margin adds the top inset, so an offset of 0 keeps the toolbar just below the
        // inset.
        val topInset = getInsetTop()
        val topMargin = layoutParams.topMargin
        val newMargin = toolbarOffset + topInset
        if (topMargin != newMargin) {
            changed = true
        }
        layoutParams.topMargin = newMargin
        (binding.toolbar as Toolbar).layoutParams = layoutParams
        if (view != null) {
            alignToToolbar(view)
        }
        // ToolbarPositionEvent is posted only when the margin actually changed, so repeated equal
        // calls stay silent.
        if (changed) {
            EventBus.getDefault().post(ToolbarPositionEvent(ownerId, toolbarOffset))
        }
    }

    /**
     * Starts an A/B test and settings load. A refresh that refreshTopPicks deferred is removed
     * first. abTestListener is replaced on every call and records the current test and whether
     * settings were missing.
     */
    fun loadAbTest() {
        val settingsMissing = DataManager.getInstance().abTestSettings == null
        Application.instance.removeCallbacks(topPicksRefreshTask)
        val abTest: ABTest? = DataManager.getInstance().abTest
        abTestListener = BillingConnectionListener(this, abTest, settingsMissing)
        DataManager.getInstance().load(abTestListener, firstLaunch)
    }

    /**
     * Called at creation and again after each reload, so the profile and login rows match the
     * current user and every drawer item has a click handler.
     */
    fun setupDrawer() {
        (binding.drawerLayout as DrawerLayout).setDrawerLockMode(1)
        val listener = MainDrawerListener(this)
        (binding.drawerLayout as DrawerLayout).addDrawerListener(listener)
        updateDrawerProfile()
        updateDrawerLoginState()
        binding.sideDrawer.drawerSignIn.setOnClickListener(SignInClickListener(this))
        binding.sideDrawer.drawerSignupEmail.setOnClickListener(UserMenuClickListener(this))
        binding.sideDrawer.drawerSignupFacebook.setOnClickListener(UserMenuSignupListener(this))
        binding.sideDrawer.favorites.setOnClickListener(UserMenuClickListener2(this))
        binding.sideDrawer.settings.setOnClickListener(MenuClickListener(this))
        binding.sideDrawer.help.setOnClickListener(HelpMenuClickListener(this))
        binding.sideDrawer.privacyPolicy.setOnClickListener(PolicyMenuClickListener(this))
    }

    /**
     * Starts the loading that is still needed. The timeout is posted again for a full 150 seconds
     * on each call, replacing any pending one. Without data and settings, a device known to be
     * offline fails the queue at once. A logged-out user gets preloaded cache state and history
     * mode 2.
     */
    fun loadData() {
        val timeoutTask = loadTimeoutTask
        if (timeoutTask != null) {
            Application.instance.removeCallbacks(timeoutTask)
        } else {
            loadTimeoutTask = TimeoutRunnable(this, 0)
        }
        Application.instance.postDelayed(loadTimeoutTask, 150000L)
        if (!DataManager.getInstance().isLoaded(true, true)) {
            val connected: Boolean? = NetworkStateHelper.internetAvailable
            // NetworkStateHelper.internetAvailable is tri-state. Only a definite false fails the queue at once;
            // null (unknown) carries on.
            if (connected != null && !connected) {
                val task = loadTimeoutTask
                if (task != null) {
                    Application.instance.removeCallbacks(task)
                    loadTimeoutTask = null
                }
                failPendingActions(DeviceOfflineException())
                return
            }
            if (!DataManager.getInstance().hasListeners() || abTestListener == null) {
                loadAbTest()
            }
        }
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            val userData = FlagStore.INSTANCE
            if (!userData.isEnabled() && loginWaiter == null) {
                val callback = UserLoadCallback(this, 0)
                loginWaiter = callback
                userData.load(callback)
            }
        } else {
            EventFlags.INSTANCE.state = CacheState.preloaded
            HistoryLogger.instance.mode = 2
        }
        // If a load has just started, this returns early. If everything is already loaded, it
        // delivers the queue at once.
        checkDataLoaded()
        CastDiscovery.queryRokuDevicesAsync()
    }

    /**
     * Only one search screen at a time. A call while searchFragment is set does nothing.
     */
    fun openSearch() {
        if (searchFragment != null) {
            return
        }
        val fragment = SearchFragment()
        searchFragment = fragment
        AnalyticsTracker.sendGaEvent("App Bar", null, "Search Button Clicked", "", 0)
        AnalyticsTracker.logAmplitudeEvent("Search Button Clicked", null)
        pushFragment(fragment)
    }

    /**
     * From API 22 the platform's referrer is used. Before that, the referrer extra is tried as a
     * Uri, then the referrer-name extra is parsed. A parse failure, or neither extra, gives null.
     */
    final override fun getReferrer(): Uri? {
        if (Build.VERSION.SDK_INT >= 22) {
            return super.getReferrer()
        }
        val callingIntent = getIntent()
        val referrerExtra = callingIntent.getParcelableExtra<Uri>("android.intent.extra.REFERRER")
        if (referrerExtra != null) {
            return referrerExtra
        }
        val referrerName = callingIntent.getStringExtra("android.intent.extra.REFERRER_NAME")
        if (referrerName != null) {
            try {
                return Uri.parse(referrerName)
            } catch (e: ParseException) {
                return null
            }
        }
        return null
    }

    /**
     * With no Facebook token, the failure goes through handleSpecialTaskError, so a waiting callback is
     * told.
     */
    fun loginWithFacebookToken(origin: String?) {
        val callback = LoginResponseHandler(this, 1)
        val currentAccessToken = AccessToken.getCurrentAccessToken()
        if (currentAccessToken == null) {
            AnalyticsTracker.logMessage("No access token provided by Facebook")
            handleSpecialTaskError(Exception("No access token provided by Facebook"))
            return
        }
        val token = currentAccessToken.token
        val call: ApiCall<LoginResponseCB> = Application.instance.api.loginWithFacebook(origin, token)
        callback.prepare(o5_2.e(call))
        call.enqueue(callback)
    }

    /**
     * Sends a purchase to the backend. The token field is read first, falling back to
     * purchaseToken and then to an empty string. If that first parse fails, the error is recorded
     * and nothing is sent.
     */
    fun registerPurchase(settings: ABTestSettings, purchase: Purchase, productId: String, showConfirmation: Boolean) {
        val purchaseToken: String = try {
            val json = JSONObject(purchase.originalJson)
            json.optString("token", json.optString("purchaseToken"))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }
        // The JSON is parsed again for the remaining fields. An empty orderId is sent as a null
        // transaction id. Time and auto-renew go as text, so autoRenewing true is sent as "true".
        val json = JSONObject(purchase.originalJson)
        try {
            val orderId = json.optString("orderId")
            val transactionId = if (TextUtils.isEmpty(orderId)) null else orderId
            val purchaseTime = json.optLong("purchaseTime").toString()
            val autoRenewing = json.optBoolean("autoRenewing").toString()
            val params = HashMap<String, String?>()
            params["type"] = "premium"
            params["value"] = "true"
            params["productid"] = productId
            params["purchasetoken"] = purchaseToken
            params["transaction_id"] = transactionId
            params["purchasetime"] = purchaseTime
            params["autorenew"] = autoRenewing
            val callback = PremiumPurchaseCallback(this, productId, purchaseToken, transactionId, purchaseTime, autoRenewing, showConfirmation, settings)
            val call: ApiCall<PurchaseResponse> = Application.instance.api.registerPurchase(params)
            callback.prepare(o5_2.e(call))
            call.enqueue(callback)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The error path of checkDataLoaded. Copying and clearing first means an action that queues
     * itself again from onError waits for the next load. Inactive actions are dropped without a
     * callback, and error may be null.
     */
    fun failPendingActions(error: Throwable?) {
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        for (action in actions) {
            if (action.isReady()) {
                action.onError(this, error)
            }
        }
    }

    /**
     * Login failure. With a callback attached, the error goes to its c and the task is cleared.
     * With none, status 2 and the error are kept, and onResume reattaching facebookLoginCallback
     * for task 2 then hands the error over.
     */
    fun handleSpecialTaskError(error: Throwable?) {
        dismissProgress()
        specialTaskStatus = 2
        val callback = specialTaskCallback
        if (callback != null) {
            (callback as g_2).c(error)
            specialTask = 0
            setSpecialTaskCallback(null)
            specialTaskError = null
        } else {
            specialTaskError = error
        }
    }

    /**
     * Refreshes the session on every start. It updates user data once data is loaded, reconnects
     * billing, and always ends by calling loadData.
     */
    fun refreshSession(checkAdvertisingId: Boolean) {
        // Without a known advertising id, only a background thread is started and the method
        // returns, so none of the steps below run on this call.
        if (checkAdvertisingId && DeviceIdentifiers.gaid == null) {
            val callback = MainActivityCallback(this, 1)
            Thread(com.google.android.exoplayer2.video.c_2(20, this, callback)).start()
            return
        }
        if (DataManager.getInstance().isLoaded(true, true)) {
            val storage = StorageHolder.INSTANCE
            if (storage.isLoggedIn()) {
                val time = Date().time
                val lastRefresh = UserCache.lastRefreshTime
                // A zero lastRefreshTime only records the time. Example: a refresh 11 minutes
                // earlier (660000 ms > 600000) sends a user-info request, while one 5 minutes
                // earlier does not. The time is stored on every call, so each call restarts the
                // ten-minute window.
                if (lastRefresh > 0L && time - lastRefresh > 600000L) {
                    val callback = LoginResponseHandler(this, 0)
                    val call: ApiCall<LoginResponseCB> = Application.instance.api.getUserInfo()
                    callback.prepare(o5_2.e(call))
                    call.enqueue(callback)
                }
                UserCache.lastRefreshTime = time
            }
            // A logged-in user also gets a user-info request with handler kind 3 on each call,
            // whatever the ten-minute check decided.
            if (storage.isLoggedIn()) {
                val callback = LoginResponseHandler(this, 3)
                val call: ApiCall<LoginResponseCB> = Application.instance.api.getUserInfo()
                callback.prepare(o5_2.e(call))
                call.enqueue(callback)
            }
            // User properties and the app settings page need only the loaded data, not the
            // settings.
            if (DataManager.getInstance().isLoaded(false, true)) {
                logUserProperties()
                Application.instance.api.getAppSettingsPage().enqueue(LoginResponseHandler(this, 2))
            }
            val dataManager = DataManager.getInstance()
            // A sources request is sent only while the loader records none.
            if (dataManager.loader.mySourcesRequest == null && storage.isLoggedIn()) {
                val callback = MySourcesCallback(dataManager)
                val call: ApiCall<MySourcesResponseCB> = Application.instance.api.getUserSources(DeviceIdentifiers.getPlatform())
                callback.prepare("/app/user/sources")
                call.enqueue(callback)
            }
            viewModel.prefetchInstalledApps()
            if (topPicksTimeoutTask != null) {
                cancelTopPicksTimeout()
            }
            checkDataLoaded()
        } else {
            logUserProperties()
        }
        // The !! relies on billingHelper being non-null whenever isBillingAvailable is true. A
        // pending reconnect is dropped first. BillingClient reports 1 while connecting and 2 when
        // connected, so u() is called only in other states.
        if (isBillingAvailable()) {
            val task = reconnectTask
            if (task != null) {
                handler.removeCallbacks(task)
                reconnectTask = null
            }
            val helper = billingHelper!!
            val state = (helper.c as BillingClient).connectionState
            if (state != 2 && state != 1) {
                helper.u()
            }
        }
        // Runs on every call that gets this far, so queued actions get a check and a fresh
        // timeout.
        loadData()
        val prefs = LocalPrefsHolder.instance
        // The logged-in uid is set as the Amplitude user id only while updated_to_amplitude is
        // unset. The flag is then set whether or not a user was logged in.
        if (!prefs.getPrefBoolean("updated_to_amplitude")) {
            val storage = StorageHolder.INSTANCE
            if (storage.isLoggedIn()) {
                val uid = storage.getUser().uid
                Amplitude.getInstance().setUserId(uid)
            }
            prefs.putPrefBoolean("updated_to_amplitude", true)
        }
    }

    /**
     * Logs the user out and asks for a new sign-in. A call while the dialog exists does nothing.
     * An expiry within a minute of the last login is logged. Logout and cache clearing happen even
     * when paused, and only the dialog needs the activity resumed.
     */
    fun showSessionExpired(reference: ReferenceKind?, change: BaseEntityChange?) {
        if (sessionExpiredDialog != null) {
            return
        }
        val lastLogin = LocalPrefsHolder.instance.getPrefs().getLong("last_login_time", 0L)
        val elapsed = System.currentTimeMillis() - lastLogin
        if (elapsed < 60000L) {
            AnalyticsTracker.logMessage("Premature session expiration after: $elapsed")
        }
        // The uid is read before logout, so the login button can pass it on with the reference and
        // the pending change.
        val storage = StorageHolder.INSTANCE
        val uid = storage.getUser().uid
        storage.logout()
        viewModel.clearMoviesCache()
        UserCache.clear()
        if (!resumed) {
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.session_expired))
        builder.setMessage(getString(R.string.session_expired_desc))
        builder.setPositiveButton(getString(R.string.login_button),
            RokuActionClickListener(this, reference, change, uid))
        builder.setNegativeButton(getString(R.string.cancel_button), DialogClickHandler(this, 0))
        val dialog = builder.create()
        sessionExpiredDialog = dialog
        InstanceIdHolder.instance.register(dialog, "UserUtil", DialogDismissListener(this, 0))
        dialog.show()
    }

    fun cancelTopPicksTimeout() {
        val task = topPicksTimeoutTask
        if (task != null) {
            Application.instance.removeCallbacks(task)
            topPicksTimeoutTask = null
        }
    }

    /**
     * The dialog gets the current settings, which may be null, and is registered with
     * InstanceIdHolder before it is shown.
     */
    fun showPurchaseDialog(videoId: Long, position: Int, origin: String?) {
        val settings: ABTestSettings? = DataManager.getInstance().abTestSettings
        val dialog = GetAppDialog(this, videoId, position, origin, settings, MainActivityCallback(this, 3))
        InstanceIdHolder.instance.register(dialog, this, null)
        dialog.show()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window.setFormat(PixelFormat.RGBA_8888)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // A fresh start deletes cacheManager.* files and clears a tour step left over after the
        // tour was watched. A recreation trims the show cache and creates the flow again when the
        // tour was never shown or stopped at a step other than DRAWER.
        if (savedInstanceState == null) {
            val files: Array<File>? = CacheFiles.getCacheDirectory().listFiles(PrefixFilter("cacheManager."))
            if (files != null) {
                for (file in files) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
            val prefs = LocalPrefsHolder.instance
            if (prefs.isWatched() && prefs.getIntroStep() != null) {
                clearIntroState()
            }
        } else {
            ShowCacheHolder.instance.g().trimCache()
            val prefs = LocalPrefsHolder.instance
            val step = prefs.getIntroStep()
            if (!prefs.getPrefBoolean("introduction_was_shown") || step != null && step != IntroductionStep.DRAWER) {
                introductionFlow = o5_2(26)
            }
        }
        viewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)
        viewModel.invalidateInstalledApps()
        toolbarHeight = resources.getDimensionPixelOffset(R.dimen.toolbar_height)
        super.onCreate(savedInstanceState)
        val component: ComponentGraph = Application.instance.httpConfig
        moviesRepository = component.browseScreenProvider.get()
        showsRepository = component.browseViewModel.get()
        val appReferrer = getReferrer()
        if (appReferrer != null && "http" != appReferrer.scheme) {
            "https".equals(appReferrer.scheme)
        }
        (binding.posterTransition as PosterTransition).setOnTouchListener(ConsumeTouchListener(0))
        (binding.floatingButton as FloatingActionButton).setOnClickListener(com.facebook.internal.h_2(this, 6))
        // The toolbar becomes the action bar with its title hidden. The setTitle overrides write
        // titles onto the toolbar itself.
        setSupportActionBar(binding.toolbar as Toolbar)
        val actionBar: ActionBar = supportActionBar!!
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.title = ""
        // Analytics is on only around the launch events below, and is switched off again after
        // Home_Page is logged. onResume turns it back on.
        if (!AnalyticsTracker.sessionStarted) {
            AnalyticsTracker.startSession(applicationContext)
        }
        AnalyticsTracker.enabled = true
        // Restores what onSaveInstanceState wrote. The toolbar position comes first, then the
        // DataManager fields when dm-is-stored is true.
        if (savedInstanceState != null) {
            toolbarOffset = savedInstanceState.getInt("toolbar_position")
            setToolbarPosition(toolbarOffset, null, hashCode())
            if (savedInstanceState.getBoolean("dm-is-stored", false)) {
                val dataManager = DataManager.getInstance()
                dataManager.refreshPending.set(savedInstanceState.getBoolean("dm-sources-changed", false))
                dataManager.sourcesTimestamp = savedInstanceState.getLong("dm-src-img-timestamp", 0L)
                // When no test was assigned, the default A/B test object is reused. Otherwise a
                // new ABTest carries only the saved group name.
                if (savedInstanceState.getBoolean("dm-abtest-not-assigned", false)) {
                    dataManager.abTest = dataManager.defaultAbTest
                } else {
                    val group = savedInstanceState.getString("dm-abtest-group", null)
                    if (group != null) {
                        val abTest = ABTest()
                        dataManager.abTest = abTest
                        abTest.group = group
                    }
                }
                val settingsJson = savedInstanceState.getString("dm-app-settings")
                if (settingsJson != null) {
                    try {
                        // Settings were saved as JSON and are read back with DataManager's own
                        // mapper. A parse failure is recorded and leaves the settings as they are.
                        dataManager.abTestSettings = dataManager.mapper.readValue(settingsJson, ABTestSettings::class.java)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
                dataManager.setMySources(savedInstanceState.getParcelable<MySources>("dm-mysources"))
            }
            val store = getFragmentStateStore()
            // Fragment states are restored only when genres, networks and sources are all stored.
            // If any is missing, that is recorded as an error and the states are skipped.
            try {
                val genres: Genres? = GenresStorageHolder.instance.getGenres(null, false)
                val networks: Networks? = NetworksStorageHolder.instance.getNetworks(null, false)
                val sources: Sources? = SourcesStorageHolder.INSTANCE.loadSources(null, false)
                if (genres == null || sources == null || networks == null) {
                    throw Exception("DataManager is not loaded")
                }
                store.restore(savedInstanceState)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            // The saved top picks status is applied only when top picks are in storage.
            val topPicks = TopPicksStorageHolder.INSTANCE
            if (topPicks.loadTopPicks(false) != null) {
                topPicks.setState(savedInstanceState.getSerializable("top-picks-status") as StorageState?)
            }
        }
        firstLaunch = savedInstanceState == null
        val startIntent: Intent? = getIntent()
        val action: String? = startIntent?.action
        // A link opens here only on a fresh start or when the intent has a start_app extra. The
        // stored deep_link is removed so onStart does not open a link as well.
        val openedByUser = firstLaunch || startIntent != null && !TextUtils.isEmpty(startIntent.getStringExtra("start_app"))
        if (startIntent != null && "android.intent.action.VIEW" == action) {
            val data = startIntent.data
            val link: String? = data?.toString()
            if (openedByUser && !TextUtils.isEmpty(link)) {
                LocalPrefsHolder.instance.removePref("deep_link")
                DeepLinks.openLink(this, link)
            }
            // A title extra marks a push open, which is logged with the logged-in state. A title
            // that is not a string is recorded and logged as empty.
            if (startIntent.extras != null && startIntent.extras!!.get("title") != null) {
                var title = startIntent.extras!!.getString("title")
                if (title == null) {
                    androidx.fragment.app.e_2.w("Received push notification without a title",
                        FirebaseCrashlytics.getInstance())
                    title = ""
                }
                val storage = StorageHolder.INSTANCE
                AnalyticsTracker.sendGaEvent("Push Notifications", null, "Push Opened", title, if (storage.isLoggedIn()) 1 else 0)
                val params = HashMap<String, String>()
                params["logged_in"] = if (storage.isLoggedIn()) "yes" else "no"
                params["title"] = title
                AnalyticsTracker.logUserEvent("Push_Notification_Opened", params)
            }
        }
        if (startIntent != null) {
            // Dynamic link listeners are tied to this activity's lifecycle.
            FirebaseDynamicLinks.getInstance().getDynamicLink(startIntent).addOnSuccessListener(this, CallbackDispatcher(11))
                .addOnFailureListener(this, CallbackDispatcher(12))
        }
        AnalyticsTracker.logEventWithInstalledApps("Home_Page", "action", "open_app")
        AnalyticsTracker.enabled = false
        val prefs = LocalPrefsHolder.instance
        val lastLaunched = prefs.getPrefs().getLong("date_last_launched", 0L)
        val now = System.currentTimeMillis()
        // Example: a launch 10 days earlier is within 14 days (1209600000 ms) and logs the event.
        // A first launch reads 0 and does not. The current time is saved either way.
        if (now <= lastLaunched + 1209600000L) {
            AnalyticsTracker.logFacebookEvent("Active in Last 14 days")
        }
        prefs.putPrefLong("date_last_launched", now)
        if (savedInstanceState != null) {
            tpChangedTimestamp = savedInstanceState.getLong("tp-changed-timestamp")
            startedAsAnonymous = savedInstanceState.getBoolean("started_as_anonymous")
            firstTimeUser = savedInstanceState.getBoolean("first_time_user")
            specialTask = savedInstanceState.getInt("special_task")
            specialTaskStatus = savedInstanceState.getInt("special_task_status")
            specialTaskNewUser = savedInstanceState.getBoolean("special_task_new_user")
            // A restored status 3 comes from a login started before recreation, so a new callback
            // manager is registered with facebookCallback.
            if (3 == specialTaskStatus) {
                val manager = CallbackManager.Factory.create()
                callbackManager = manager
                LoginManager.getInstance().registerCallback(manager, facebookCallback)
            }
            // Each history is read only if onSaveInstanceState flagged it. A missing file leaves
            // null. An unreadable file is recorded, deleted and also leaves null.
            if (savedInstanceState.getBoolean("show_filter_h_saved")) {
                val key = cacheFileName
                var savedShowHistory: FilterHistory? = null
                if (key != null && !key.isEmpty()) {
                    val file = CacheFiles.cacheFile(key, 3)
                    if (file.exists()) {
                        try {
                            savedShowHistory = ObjectMapper().readValue(file, FilterHistory::class.java)
                        } catch (e: IOException) {
                            FirebaseCrashlytics.getInstance()
                                .recordException(Exception(String.format("Unable to restore %s from %s",
                                    FilterHistory::class.java, file.name), e))
                            file.delete()
                            savedShowHistory = null
                        }
                    }
                }
                showFilterHistory = savedShowHistory
            }
            if (savedInstanceState.getBoolean("movie_filter_h_saved")) {
                val key = cacheFileName
                var savedMovieHistory: FilterHistory? = null
                if (key != null && !key.isEmpty()) {
                    val file = CacheFiles.cacheFile(key, 4)
                    if (file.exists()) {
                        try {
                            savedMovieHistory = ObjectMapper().readValue(file, FilterHistory::class.java)
                        } catch (e: IOException) {
                            FirebaseCrashlytics.getInstance()
                                .recordException(Exception(String.format("Unable to restore %s from %s",
                                    FilterHistory::class.java, file.name), e))
                            file.delete()
                        }
                    }
                }
                movieFilterHistory = savedMovieHistory
            }
            if (savedInstanceState.containsKey("purchase_data")) {
                purchaseTransientData = savedInstanceState.getParcelable("purchase_data")
            }
        } else {
            // On a fresh start the launch is logged and the tour is started, resumed or closed. A
            // tour never shown starts from the beginning. An unwatched tour resumes at its step,
            // except that DRAWER and HANG_ON mark it watched instead.
            startedAsAnonymous = !StorageHolder.INSTANCE.isLoggedIn()
            specialTask = 0
            specialTaskStatus = 0
            specialTaskNewUser = false
            AnalyticsTracker.sendGaEvent("App Launch", null, "App Launched", "", 0)
            logAbTestGroup()
            if (!prefs.getPrefBoolean("introduction_was_shown")) {
                firstTimeUser = true
                startIntro()
            } else if (!prefs.isWatched()) {
                val step = prefs.getIntroStep()
                val defaultStep = IntroductionStep.GET_STARTED.ordinal
                // With no stored previous step, the GET_STARTED ordinal is used. A stored value
                // must be a valid IntroductionStep ordinal to index values().
                val previousIndex = prefs.getPrefs().getInt("field_if_prev_step_number", defaultStep)
                val previousStep = IntroductionStep.values()[previousIndex]
                if (IntroductionStep.DRAWER != step && IntroductionStep.HANG_ON != step) {
                    startIntroFlow(step, previousStep, false, null)
                } else {
                    prefs.setIfWatched(true)
                    prefs.setIntroStep(null)
                    prefs.setPrevIntroStep(null)
                }
                firstTimeUser = false
            } else {
                firstTimeUser = false
            }
        }
        // Rate prompt. Test mode always shows it. Otherwise it is skipped once declined or rated,
        // and it needs at least 10 qevents, enough launches (or the ignore flag), and the
        // configured days since the first launch.
        val enoughEvents = prefs.getPrefs().getInt("qevents_count", 0) >= 10
        val rateListener = CallbackDispatcher(13)
        val testMode = resources.getBoolean(R.bool.appirator_test_mode)
        val ignoreLaunches = resources.getBoolean(R.bool.appirator_ignore_launches_count)
        val ratePrefs: SharedPreferences = getSharedPreferences("$packageName.appirater", 0)
        if (testMode || !ratePrefs.getBoolean("dontshow", false) && !ratePrefs.getBoolean("rateclicked", false)) {
            val editor = ratePrefs.edit()
            if (testMode) {
                RateDialogs.showRateIntroDialog(this, editor, rateListener)
            } else {
                var launchCount = ratePrefs.getLong("launch_count", 0L)
                var firstLaunchDate = ratePrefs.getLong("date_firstlaunch", 0L)
                val reminderPressed = ratePrefs.getLong("date_reminder_pressed", 0L)
                try {
                    val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
                    // Example: a stored versioncode 41 with a current 42 resets the count to 0, so
                    // this launch counts as 1.
                    launchCount = if (ratePrefs.getInt("versioncode", 0) != versionCode) 0L else launchCount
                    try {
                        editor.putInt("versioncode", versionCode)
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                }
                val launches = launchCount + 1L
                editor.putLong("launch_count", launches)
                if (firstLaunchDate == 0L) {
                    firstLaunchDate = System.currentTimeMillis()
                    editor.putLong("date_firstlaunch", firstLaunchDate)
                }
                if (enoughEvents && (launches >= resources.getInteger(R.integer.appirator_launches_until_prompt)
                            || ignoreLaunches)) {
                    // Days become milliseconds, so 3 days give 3 × 86400000 = 259200000 ms. After
                    // a reminder press, the reminder interval must also have passed.
                    val untilPrompt = resources.getInteger(R.integer.appirator_days_until_prompt) * 24 * 60 * 60 * 1000L
                    if (System.currentTimeMillis() >= firstLaunchDate + untilPrompt) {
                        if (reminderPressed == 0L) {
                            RateDialogs.showRateIntroDialog(this, editor, rateListener)
                        } else {
                            val beforeReminding = resources
                                .getInteger(R.integer.appirator_days_before_reminding) * 24 * 60 * 60 * 1000L
                            if (System.currentTimeMillis() >= beforeReminding + reminderPressed) {
                                RateDialogs.showRateIntroDialog(this, editor, rateListener)
                            }
                        }
                    }
                }
                // Counts and dates are saved even when no prompt shows. In test mode the editor
                // goes to the dialog, and it is not applied here.
                editor.apply()
            }
        }
        setupDrawer()
        // Package add and remove broadcasts go to packageReceiver, which onDestroy unregisters.
        packageReceiver = PackageReceiver(this, 4)
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addAction("android.intent.action.PACKAGE_REMOVED")
        filter.addDataScheme("package")
        registerReceiver(packageReceiver, filter)
        (binding.drawerLayout as DrawerLayout).addOnLayoutChangeListener(MainLayoutChangeListener(this, 0))
        (binding.floatingContainer as FrameLayout).addOnLayoutChangeListener(MainLayoutChangeListener(this, 1))
        // Captured before any cutout padding is applied, as the base that applyCutoutInsets starts
        // from.
        toolbarPaddingLeft = (binding.toolbar as Toolbar).paddingLeft
        toolbarPaddingRight = (binding.toolbar as Toolbar).paddingRight
        ViewCompat.setOnApplyWindowInsetsListener(getRootContainer(), MainActivityCallback(this, 0))
        // No helper is created on the excluded platform, so isBillingAvailable stays false there.
        if (!DeviceIdentifiers.getPlatform().equals("kindle", ignoreCase = true)) {
            billingHelper = i_2(this, BillingResultListener(this), billingListener)
        }
    }

    /**
     * Releases what onCreate and later calls set up. destroyed is set before the rest, so
     * checkDataLoaded ignores load results that arrive late.
     */
    final override fun onDestroy() {
        unregisterReceiver(packageReceiver)
        binding.sideDrawer.facebookAvatar.shouldUpdateOnProfileChange = false
        fragmentStateStore = null
        destroyed = true
        if (AnalyticsTracker.sessionStarted) {
            AnalyticsTracker.endSession()
        }
        val helper = billingHelper
        // The connection is ended only when billingStatus is 0, with the result listener marked
        // not ready first. Otherwise billingHelper is kept.
        if (helper != null && billingStatus == 0) {
            (helper.b as BillingResultListener).ready = false
            val connection = helper.c as BillingClient
            // Unbinds from the billing service and ends in the closed state, even when teardown
            // throws.
            connection.endConnection()
            billingHelper = null
        }
        // callbackManager lives in the companion object, so it is cleared here along with the
        // LoginManager registration.
        val manager = callbackManager
        if (manager != null) {
            LoginManager.getInstance().unregisterCallback(manager)
            callbackManager = null
        }
        val timeoutTask = loadTimeoutTask
        if (timeoutTask != null) {
            Application.instance.removeCallbacks(timeoutTask)
            loadTimeoutTask = null
        }
        val topPicksTask = topPicksTimeoutTask
        if (topPicksTask != null) {
            Application.instance.removeCallbacks(topPicksTask)
            topPicksTimeoutTask = null
        }
        pendingFragments.clear()
        super.onDestroy()
    }

    /**
     * Handles a failed video request, ignoring events that carry details. A not-logged-in error
     * for a logged-in user opens session expiry with a reference and change that describe the
     * failed action. Any other error shows a dialog that names the attempted action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: PlaybackErrorEvent) {
        if (event.details != null) {
            return
        }
        val action = event.code
        // Either flag may be null. When both are null the message below treats the request as an
        // attribute fetch.
        val watchlist: Boolean? = DialogBuilderFactory.decodeFlagBits(action)
        val watched: Boolean? = DialogBuilderFactory.decodeWatchedFlag(action)
        val error = event.error as Throwable?
        val notLoggedIn = error is NotLoggedInException
        val number = event.position
        val type = event.videoType
        val id = event.sourceId
        if (notLoggedIn) {
            if (StorageHolder.INSTANCE.isLoggedIn()) {
                var reference = ReferenceKind.REF_TIMEOUT
                var change: BaseEntityChange? = null
                // Movies and shows prefer the watchlist flag. Seasons and episodes only carry a
                // watched change. With neither flag, the reference stays REF_TIMEOUT with no
                // change.
                if (watchlist != null || watched != null) {
                    when (type) {
                        Video.Type.movie -> if (watchlist != null) {
                            reference = ReferenceKind.REF_FAVORITE_MOVIE
                            change = SimpleEntityChange(id, watchlist)
                        } else {
                            reference = ReferenceKind.REF_WATCHED_MOVIE
                            // watched!! holds because at least one flag is non-null and watchlist
                            // is null in this branch.
                            change = SimpleEntityChange(id, watched!!)
                        }
                        Video.Type.show -> if (watchlist != null) {
                            reference = ReferenceKind.REF_FAVORITE_SHOW
                            change = SimpleEntityChange(id, watchlist)
                        } else {
                            reference = ReferenceKind.REF_WATCHED_SHOW
                            change = SimpleEntityChange(id, watched!!)
                        }
                        Video.Type.season -> if (watched != null) {
                            reference = ReferenceKind.REF_WATCHED_SEASON
                            change = SeasonChange(id, number.toInt(), watched)
                        }
                        Video.Type.episode -> if (watched != null) {
                            reference = ReferenceKind.REF_WATCHED_EPISODE
                            change = EpisodeChange(event.sourceId, number.toInt(), event.duration, watched)
                        }
                        else -> AnalyticsTracker.logMessage("Unsupported video type")
                    }
                } else {
                    AnalyticsTracker.logMessage("EventVideoError does not provide exact action attribute")
                }
                showSessionExpired(reference, change)
            } else {
                AnalyticsTracker.logMessage("Got NotLoggedInException for anonymous user")
            }
            return
        }
        val typeName: String
        // An unexpected type throws here instead of building a message. Only a movie error also
        // drops that movie from the cache.
        when (type) {
            Video.Type.movie -> {
                viewModel.removeMovieFromCache(id)
                typeName = "movie "
            }
            Video.Type.show -> typeName = "TV show "
            Video.Type.season -> typeName = "season "
            Video.Type.episode -> typeName = "episode "
            else -> throw IllegalStateException("Unsupported video type")
        }
        // Example: a season gives "Failed to mark season 3 as watched: " plus the error, and a
        // movie gives "Failed to add movie <title> to watchlist: " plus the error. A false
        // watchlist flag gives "remove ... from watchlist".
        val builder = StringBuilder(128)
        builder.append("Failed to ")
        if (watchlist == null && watched == null) {
            builder.append("get ")
            builder.append(typeName)
            builder.append(" attributes: ")
        } else {
            val title = event.message
            if (watched != null) {
                if (watched) {
                    builder.append("mark ")
                } else {
                    builder.append("unmark ")
                }
                builder.append(typeName)
                if (Video.Type.season == type) {
                    builder.append(number)
                } else {
                    builder.append(title)
                }
                builder.append(" as watched: ")
            } else {
                if (watchlist == true) {
                    builder.append("add ")
                } else {
                    builder.append("remove ")
                }
                builder.append(typeName)
                builder.append(title)
                if (watchlist == true) {
                    builder.append(" to watchlist: ")
                } else {
                    builder.append(" from watchlist: ")
                }
            }
        }
        val dialog: Dialog = DialogBuilderFactory.errorDialogBuilder(this, builder.append(error).toString()).create()
        InstanceIdHolder.instance.register(dialog, this, null)
        dialog.show()
    }

    final override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * A VIEW intent that arrives while the activity runs logs a push open when it has a title
     * extra. It then always opens its data link, which may be null.
     */
    final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.action != null && intent.action.equals("android.intent.action.VIEW")) {
            val extras = intent.extras
            if (extras != null && intent.extras!!.get("title") != null) {
                var title = intent.extras!!.getString("title")
                if (title == null) {
                    FirebaseCrashlytics.getInstance()
                        .recordException(NullPointerException("push notification without a title"))
                    title = ""
                }
                val storage = StorageHolder.INSTANCE
                AnalyticsTracker.sendGaEvent("Push Notifications", null, "Push Opened", title, if (storage.isLoggedIn()) 1 else 0)
                val params = HashMap<String, String>()
                params["logged_in"] = if (storage.isLoggedIn()) "yes" else "no"
                params["title"] = title
                AnalyticsTracker.logUserEvent("Push_Notification_Opened", params)
            }
            val data = intent.data
            DeepLinks.openLink(this, data?.toString())
        }
    }

    /**
     * Hides the keyboard and ends the analytics session. For task 2 it detaches
     * facebookLoginCallback, so a result that arrives while paused is stored rather than
     * delivered. It also stops refreshRunnable.
     */
    final override fun onPause() {
        val focused = getCurrentFocus()
        if (focused != null) {
            val inputMethodManager = getSystemService("input_method") as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(focused.windowToken, 0)
        }
        if (AnalyticsTracker.enabled) {
            AnalyticsTracker.endSession()
        }
        if (2 == specialTask) {
            val callback = specialTaskCallback
            if (callback != null && callback.equals(facebookLoginCallback)) {
                setSpecialTaskCallback(null)
            }
        }
        handler.removeCallbacks(refreshRunnable)
        super.onPause()
        // Cleared after super.onPause, so a later showSessionExpired can show a new dialog.
        sessionExpiredDialog = null
    }

    /**
     * Reattaching facebookLoginCallback for task 2 delivers any result stored while paused. A
     * toolbar left partly shown is snapped, owned by the top fragment's hash or else the
     * activity's.
     */
    final override fun onResume() {
        super.onResume()
        if (!AnalyticsTracker.sessionStarted) {
            AnalyticsTracker.startSession(this)
        }
        AnalyticsTracker.enabled = true
        if (2 == specialTask) {
            setSpecialTaskCallback(facebookLoginCallback)
        }
        updateForFragment(getBackStackFragment(0))
        val offset = toolbarOffset
        if (offset != 0 && -offset != toolbarHeight) {
            val fragment = getBackStackFragment(0)
            snapToolbar(fragment?.hashCode() ?: hashCode())
        }
    }

    /**
     * onCreate reads back every key written here. Fragment states are copied under
     * FragmentStateStore.LOCK as FM_ plus their key.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("tp-changed-timestamp", tpChangedTimestamp)
        outState.putBoolean("started_as_anonymous", startedAsAnonymous)
        outState.putBoolean("first_time_user", firstTimeUser)
        outState.putInt("special_task", specialTask)
        outState.putInt("special_task_status", specialTaskStatus)
        outState.putBoolean("special_task_new_user", specialTaskNewUser)
        outState.putInt("toolbar_position", toolbarOffset)
        val purchaseData = purchaseTransientData
        if (purchaseData != null) {
            outState.putParcelable("purchase_data", purchaseData)
        }
        val store = getFragmentStateStore()
        synchronized(FragmentStateStore.LOCK) {
            for (entry in store.states.entries) {
                val key = entry.key as String
                val value = entry.value as FragmentState
                outState.putParcelable("FM_$key", value)
            }
        }
        // DataManager fields are saved only when data is loaded. The default A/B test is saved as
        // a flag, and any other test only by a non-empty group name.
        val dataManager = DataManager.getInstance()
        if (!dataManager.isLoaded(false, true)) {
            outState.putBoolean("dm-is-stored", false)
        } else {
            outState.putBoolean("dm-is-stored", true)
            val abTest = dataManager.abTest
            if (dataManager.defaultAbTest === abTest) {
                outState.putBoolean("dm-abtest-not-assigned", true)
            } else if (abTest != null && abTest.group != null && !dataManager.abTest.group.isEmpty()) {
                outState.putString("dm-abtest-group", dataManager.abTest.group)
            }
            outState.putBoolean("dm-sources-changed", dataManager.refreshPending.get())
            val timestamp: Long? = dataManager.sourcesTimestamp
            if (timestamp != null) {
                outState.putLong("dm-src-img-timestamp", timestamp)
            }
            try {
                val factory = JsonFactory()
                val writer = StringWriter()
                val generator: JsonGenerator = factory.createGenerator(writer)
                if (dataManager.abTestSettings != null) {
                    writer.buffer.setLength(0)
                    dataManager.mapper.writeValue(generator, dataManager.abTestSettings)
                    outState.putString("dm-app-settings", writer.toString())
                }
                val mySources: MySources? = dataManager.mySources
                if (mySources != null && mySources.source != null) {
                    outState.putParcelable("dm-mysources", dataManager.mySources)
                }
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        // Histories go to cache files with null fields left out. A write failure leaves the flag
        // unset, so onCreate does not try to read the file.
        val showHistory = showFilterHistory
        if (showHistory != null) {
            try {
                val file = CacheFiles.cacheFile(cacheFileName, 3)
                val mapper = ObjectMapper()
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
                mapper.writeValue(file, showHistory)
                outState.putBoolean("show_filter_h_saved", true)
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        val movieHistory = movieFilterHistory
        if (movieHistory != null) {
            try {
                val file = CacheFiles.cacheFile(cacheFileName, 4)
                val mapper = ObjectMapper()
                mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)
                mapper.writeValue(file, movieHistory)
                outState.putBoolean("movie_filter_h_saved", true)
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        outState.putSerializable("top-picks-status", TopPicksStorageHolder.INSTANCE.state)
    }

    /**
     * Registers for events and refreshes the session on every start. A deep link stored by onStop
     * is opened unless the top fragment is a PosterVisibility screen, the kind whose link onStop
     * stores.
     */
    final override fun onStart() {
        super.onStart()
        DataManager.getInstance()
        EventBus.getDefault().register(this)
        refreshSession(true)
        val prefs = LocalPrefsHolder.instance
        val link = prefs.getPrefString("deep_link", null)
        if (!TextUtils.isEmpty(link)) {
            Exception("STACK TRACE")
            prefs.removePref("deep_link")
            if (getBackStackFragment(0) !is PosterVisibility) {
                DeepLinks.openLink(this, link)
            }
        }
        val callback: OnBackPressedCallback = backCallback
        callback.isEnabled = true
        onBackPressedDispatcher.addCallback(callback)
    }

    /**
     * Stores the top PosterVisibility screen's deep link for onStart, or removes any stored link.
     * It cancels the snap animation and reconnect task, then, after super.onStop, hides and resets
     * the poster transition and removes its back callback.
     */
    final override fun onStop() {
        viewModel.invalidateInstalledApps()
        EventBus.getDefault().unregister(this)
        val fragment = getBackStackFragment(0)
        if (fragment is PosterVisibility) {
            val link = fragment.getDeepLink(this)
            Exception("STACK TRACE")
            if (!TextUtils.isEmpty(link)) {
                LocalPrefsHolder.instance.putPrefString("deep_link", link)
            }
        } else {
            LocalPrefsHolder.instance.removePref("deep_link")
        }
        pendingFragments.clear()
        val animation = toolbarAnimation
        if (animation != null) {
            animation.cancel()
            toolbarAnimation = null
        }
        val task = reconnectTask
        if (task != null) {
            handler.removeCallbacks(task)
            reconnectTask = null
        }
        super.onStop()
        posterTransitionState = null
        (binding.posterTransition as PosterTransition).visibility = View.GONE
        (binding.posterTransition as PosterTransition).reset()
        (binding.posterTransition as PosterTransition).setPoster(null)
        transitionBackCallback.remove()
        transitioning = false
        searchFragment = null
    }

    /**
     * Posts the 150-second top picks timeout, replacing any pending one, and starts an A/B load.
     */
    fun reloadTopPicks() {
        val task = topPicksTimeoutTask
        if (task != null) {
            Application.instance.removeCallbacks(task)
        } else {
            topPicksTimeoutTask = TimeoutRunnable(this, 1)
        }
        Application.instance.postDelayed(topPicksTimeoutTask, 150000L)
        loadAbTest()
    }

    /**
     * Called by skipIntro and for a RefreshEvent with reload set. Re-entry is ignored until
     * onReloadReady clears reloading. Without DataManager listeners it goes straight to
     * onReloadReady; otherwise progress is shown while a ReloadCallback load runs.
     */
    fun reloadAfterLogin(afterIntro: Boolean) {
        if (reloading) {
            return
        }
        reloading = true
        if (!DataManager.getInstance().hasListeners()) {
            onReloadReady(afterIntro)
            return
        }
        showProgress(getString(R.string.loading))
        DataManager.getInstance().load(ReloadCallback(this, afterIntro), false)
    }

    /**
     * Rebuilds the main screen after a reload. After the tour, a user who is not a logged-in
     * premium user sees the premium overlay only when inAppPurchase is "1" and premium_ab is
     * stored as false. A missing inAppPurchase counts as "0".
     */
    fun onReloadReady(afterIntro: Boolean) {
        if (afterIntro) {
            val storage = StorageHolder.INSTANCE
            if (!storage.isLoggedIn() || !storage.getUser().premium_user.equals("1")) {
                val prefs = LocalPrefsHolder.instance
                val premiumAb: Boolean? = if (prefs.hasPref("premium_ab")) {
                    prefs.getPrefBoolean("premium_ab")
                } else {
                    null
                }
                val settings: ABTestSettings? = try {
                    DataManager.getInstance().abTestSettings
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
                if ("1" == (if (settings != null && settings.inAppPurchase != null) settings.inAppPurchase else "0") && premiumAb != null
                    && !premiumAb) {
                    PremiumOverlayHelper().showPremiumOverlay(this, "Ad Dismiss Alert", "Load After Intro", "welvibex-ad", null, null)
                }
            }
        }
        DataManager.getInstance().markReloading()
        // A main tabs screen is replaced by a new one. Either way, a deferred action of kind 0 or
        // 4 runs once the activity is resumed.
        if (getBackStackFragment(0) is MainTabsFragment) {
            runWhenResumed(DeferredActionRunnable(this, 0))
            replaceFragment(null, MainTabsFragment())
            updatePremiumButton()
        } else {
            runWhenResumed(DeferredActionRunnable(this, 4))
        }
        // User caches, fragment states and the browse cache directory are all cleared. The browse
        // cache clear blocks the calling thread until it finishes.
        UserCache.clear()
        viewModel.clearMoviesCache()
        ShowCacheHolder.reset()
        getFragmentStateStore().clear()
        runBlocking { ClearCacheJob.clear(BrowseCache.getDirectory()) }
        setupDrawer()
        // reloading is cleared before loadData, because runOrQueue skipped loading while it was
        // set.
        reloading = false
        // Actions queued during the reload start a load now.
        if (pendingActions.size > 0) {
            loadData()
        }
        val focused = getCurrentFocus()
        focused?.clearFocus()
        // A tour still active here did not end properly, so it is recorded and cleared. A tour
        // never shown then starts from the beginning.
        if (introductionFlow != null) {
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalStateException("Introduction Flow was not finished correctly"))
            clearIntroState()
        }
        if (!LocalPrefsHolder.instance.getPrefBoolean("introduction_was_shown")) {
            startIntro()
        }
    }

    /**
     * Groups bursts of changes together. Example: changes at 0 s, 5 s and 12 s after a quiet
     * spell: the first reloads at once, the second posts a refresh for 25 s, and the third removes
     * that and posts one for 32 s. The state becomes refreshing every time.
     */
    fun refreshTopPicks() {
        TopPicksStorageHolder.INSTANCE.setState(StorageState.refreshing)
        val app = Application.instance
        val task = topPicksRefreshTask
        app.removeCallbacks(task)
        if (System.currentTimeMillis() - tpChangedTimestamp > 20000L) {
            reloadTopPicks()
        } else {
            Application.instance.postDelayed(task, 20000L)
        }
        tpChangedTimestamp = System.currentTimeMillis()
    }

    final override fun setTitle(titleId: Int) {
        (binding.toolbar as Toolbar).setTitle(titleId)
    }

    /**
     * Logs billing diagnostics when no purchase data is held for a request code. It reports the
     * last result, the status, whether the helper exists, whether its listener is ready and
     * whether a reconnect is pending.
     */
    fun logMissingPurchaseData(requestCode: Int) {
        val task = reconnectTask
        var billingObjects = "null"
        val reconnect = if (task == null) "null" else "non-null"
        val helper = billingHelper
        val listenerState: String
        if (helper == null) {
            listenerState = "n/a"
        } else {
            listenerState = if ((helper.b as BillingResultListener).ready) "attached" else "not attached"
            billingObjects = "non-null"
        }
        AnalyticsTracker.logMessage(StringHelper.builder("purchaseTransientData is null for ", requestCode, ", lastBillingResult: ").append(lastBillingResult)
            .append(", billingStatus: ").append(billingStatus).append(", billingObjects: ").append(billingObjects)
            .append(", state listener: ").append(listenerState).append(", reconnect task: ").append(reconnect).toString())
    }

    final override fun isBillingAvailable(): Boolean {
        return billingHelper != null
    }

    /**
     * Opens NorsaBexFragment with the reference kind, the analytics origin and the entity change
     * if there is one. session_user is added only for an expiration.
     */
    fun openReferenceFragment(reference: ReferenceKind, change: BaseEntityChange?, originAnalytics: String, expiration: Boolean, sessionUser: String?) {
        val fragment: Fragment = NorsaBexFragment()
        val arguments = Bundle()
        arguments.putSerializable("mode", reference)
        arguments.putString("origin_analytics", originAnalytics)
        if (change != null) {
            arguments.putParcelable("entity", change)
        }
        arguments.putBoolean("expiration", expiration)
        if (expiration) {
            arguments.putString("session_user", sessionUser)
        }
        fragment.arguments = arguments
        pushFragment(fragment)
    }

    /**
     * Actions that need neither data nor a user attach at once. Others attach once the needed data
     * is loaded and the user is logged out or has flags enabled. A device known to be offline gets
     * DeviceOfflineException. Anything else is queued once and starts loadData, unless a reload is
     * running, in which case onReloadReady picks it up.
     */
    fun runOrQueue(action: MainActivityObserver) {
        if (!action.needsData() && !action.needsUser()) {
            action.attach2(this)
            return
        }
        if (DataManager.getInstance().isLoaded(action.needsSettings(), true) && (!StorageHolder.INSTANCE.isLoggedIn() || FlagStore.INSTANCE.isEnabled())) {
            action.attach2(this)
        } else {
            val connected: Boolean? = NetworkStateHelper.internetAvailable
            if (connected != null && !connected) {
                action.onError(this, DeviceOfflineException())
            } else {
                if (!pendingActions.contains(action)) {
                    pendingActions.add(action)
                }
                if (!reloading) {
                    loadData()
                }
            }
        }
    }

    /**
     * Null only detaches. Attaching with no task throws. Status 3 holds the callback. Any other
     * status delivers at once and clears the task: 0 passes specialTaskNewUser to d, 1 calls b,
     * and 2 passes specialTaskError to c. For this reason loginWithFacebook sets status 3 before
     * attaching.
     */
    fun setSpecialTaskCallback(callback: g_2?) {
        if (callback == null) {
            specialTaskCallback = null
            return
        }
        if (specialTask == 0) {
            throw IllegalArgumentException("setSpecialTaskCallback: No active special task for callback")
        }
        val status = specialTaskStatus
        if (3 == status) {
            specialTaskCallback = callback
        } else {
            specialTask = 0
            specialTaskCallback = null
            if (status != 0) {
                if (status != 1) {
                    if (status == 2) {
                        callback.c(specialTaskError)
                        specialTaskError = null
                    }
                } else {
                    specialTaskError = null
                    callback.b()
                }
            } else {
                specialTaskError = null
                callback.d(specialTaskNewUser)
            }
        }
    }

    /**
     * Jumps to an absolute offset. An animation from another owner is cancelled, and one from the
     * same owner keeps running. moveToolbar with delta 0 then clamps the offset and posts the
     * event if the margin changed.
     */
    fun setToolbarPosition(position: Int, view: View?, ownerId: Int) {
        val animation = toolbarAnimation
        if (animation != null && ownerId != animation.ownerId) {
            animation.cancel()
            toolbarAnimation = null
        }
        toolbarOffset = position
        moveToolbar(0, view, ownerId)
    }

    /**
     * With a Facebook id, the avatar shows that profile. With no id or no user, fbRoundedView
     * shows instead.
     */
    fun updateDrawerProfile() {
        val user: User? = StorageHolder.INSTANCE.getUser()
        val fbid: String? = user?.fbid
        if (TextUtils.isEmpty(fbid)) {
            binding.sideDrawer.fbRoundedView.visibility = View.VISIBLE
            binding.sideDrawer.facebookAvatar.visibility = View.GONE
        } else {
            binding.sideDrawer.fbRoundedView.visibility = View.GONE
            binding.sideDrawer.facebookAvatar.profileId = fbid
            binding.sideDrawer.facebookAvatar.visibility = View.VISIBLE
        }
    }

    final override fun setTitle(title: CharSequence) {
        (binding.toolbar as Toolbar).title = title
    }

    /**
     * refreshRunnable is posted 1 s later on every refresh event, whether or not a reload was
     * asked for. onPause removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: RefreshEvent) {
        if (event.reload) {
            reloadAfterLogin(false)
        }
        handler.postDelayed(refreshRunnable, 1000L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: MenuChangedEvent) {
        invalidateOptionsMenu()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: TopPicksChangedEvent) {
        refreshTopPicks()
    }

    /**
     * On a packages change, fragment states and the installed-apps data are dropped and fetched
     * again before a posted follow-up runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: PackagesChangedEvent) {
        getFragmentStateStore().clear()
        viewModel.invalidateInstalledApps()
        viewModel.prefetchInstalledApps()
        Application.instance.post(a_2(19))
    }

    companion object {
        /**
         * Shared by all instances. loginWithFacebook and a restored login in onCreate set it, and
         * onDestroy clears it.
         */
        @JvmField
        var callbackManager: CallbackManager? = null

        /**
         * Hides and resets the transition view. With a state present, it shows the cell's image
         * again, tells the source the transition finished, and restores the overlay space hidden
         * at the start.
         */
        @JvmStatic
        fun dismissPosterTransition(activity: MainActivity) {
            (activity.binding.posterTransition as PosterTransition).reset()
            (activity.binding.posterTransition as PosterTransition).visibility = View.GONE
            (activity.binding.posterTransition as PosterTransition).setPoster(null)
            val state = activity.posterTransitionState
            if (state != null) {
                (state.c as BrowseCell).setImageVisible(true)
                val source = activity.posterTransitionState!!.b as BrowseSelectionListener?
                source?.onTransitionFinished()
                activity.posterTransitionState = null
                if (activity.hasBottomOverlay()) {
                    activity.restoreOverlaySpace()
                }
            }
        }

        /**
         * Offers an upgrade when the installed version is below upgradeDialogAppVersion. Both
         * versions must be dot-separated digits. Parts compare as numbers, with missing parts as
         * 0: 1.9 against 1.10 prompts, and 2.0 equals 2.0.0. It needs the activity resumed and
         * shows at most once per 48 hours (172800000 ms).
         */
        @JvmStatic
        fun showUpgradeDialog(activity: MainActivity, settings: ABTestSettings) {
            val latestVersion: String = settings.upgradeDialogAppVersion ?: return
            try {
                if (!latestVersion.matches(Regex("[0-9]+(\\.[0-9]+)*"))) {
                    throw IllegalArgumentException("Invalid version format")
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                return
            }
            var comparison = 0
            val currentVersion: String = try {
                val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                    ?: throw IllegalArgumentException("Version can not be null")
                if (!version.matches(Regex("[0-9]+(\\.[0-9]+)*"))) {
                    throw IllegalArgumentException("Invalid version format")
                }
                version
            } catch (e: Exception) {
                return
            }
            val prefs = LocalPrefsHolder.instance
            val lastShownTime = prefs.getPrefs().getLong("upgrade_dialog_cooldown", 0L)
            val currentParts = currentVersion.split(Regex("\\."))
            val latestParts = latestVersion.split(Regex("\\."))
            val partCount = max(currentParts.size, latestParts.size)
            for (i in 0 until partCount) {
                val currentPart = if (i < currentParts.size) currentParts[i].toInt() else 0
                val latestPart = if (i < latestParts.size) latestParts[i].toInt() else 0
                if (currentPart < latestPart) {
                    comparison = -1
                    break
                }
                if (currentPart > latestPart) {
                    comparison = 1
                    break
                }
            }
            if (comparison < 0 && activity.resumed && System.currentTimeMillis() >= lastShownTime + 172800000L) {
                prefs.putPrefLong("upgrade_dialog_cooldown", System.currentTimeMillis())
                val builder = AlertDialog.Builder(activity, R.style.Dialog)
                builder.setTitle(activity.getString(R.string.upgrade_dialog_title))
                builder.setMessage(activity.getString(R.string.upgrade_dialog_message))
                builder.setPositiveButton(activity.getString(R.string.upgrade_dialog_upgrade),
                    DialogClickHandler(activity, 1))
                builder.setNegativeButton(activity.getString(R.string.upgrade_dialog_later), null)
                builder.show()
            }
        }

        /**
         * Fires the product's signup postback with referenceId. It fires for logged-out users, and
         * for logged-in users whose premium product differs from a non-empty productId. A user
         * already on that product gets none.
         */
        @JvmStatic
        fun sendSignupPostback(activity: MainActivity, settings: ABTestSettings, productId: String, referenceId: String?) {
            val product = findAndroidProduct(settings, productId)
            if (settings.products != null && product != null && product.signup != null
                && !product.signup.postback.isEmpty()) {
                val storage = StorageHolder.INSTANCE
                if (!storage.isLoggedIn() || !storage.getUser().premium_user_productid.equals(productId) && !productId.isEmpty()) {
                    PixelTracker.fire(activity, product.signup.postback, referenceId)
                }
            }
        }

        /**
         * Mirrors handleSpecialTaskError for success. With no callback attached, newUser is kept in
         * specialTaskNewUser for later delivery. The task is cleared before d() runs, so the
         * callback sees no active task.
         */
        @JvmStatic
        fun onLoginComplete(activity: MainActivity, newUser: Boolean) {
            val prefs = LocalPrefsHolder.instance
            // showSessionExpired uses this time to log expiries that come less than a minute after
            // login.
            prefs.putPrefLong("last_login_time", System.currentTimeMillis())
            activity.dismissProgress()
            activity.specialTaskStatus = 0
            activity.specialTaskError = null
            val callback = activity.specialTaskCallback
            if (callback != null) {
                activity.specialTask = 0
                activity.setSpecialTaskCallback(null)
                (callback as g_2).d(newUser)
            } else {
                activity.specialTaskNewUser = newUser
            }
        }

        @JvmStatic
        fun syncFavorites(activity: MainActivity, reloadHome: Boolean) {
            val callback = FavoritesUpdateCallback(activity, reloadHome)
            val call: ApiCall<UpdateFavoritesResponseCB> = Application.instance.api.updateFavoritesCall()
            callback.prepare(o5_2.e(call))
            call.enqueue(callback)
        }

        /**
         * Sends the device's whole-hour offset when it differs from the stored one. An empty or
         * unparsable stored zone counts as Long.MAX_VALUE, which no real offset equals, so an
         * update is sent.
         */
        @JvmStatic
        fun updateTimeZone(user: User) {
            // The offset in effect now, daylight time included only while it applies. Division
            // truncates toward zero: -5 h raw plus 1 h daylight time gives -4, and +5:30 gives 5.
            val offset = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000).toLong()
            val userOffset: Long = try {
                val timeZone = user.time_zone
                if (!TextUtils.isEmpty(timeZone)) {
                    java.lang.Long.parseLong(timeZone)
                } else {
                    Long.MAX_VALUE
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Long.MAX_VALUE
            }
            if (offset == userOffset) {
                return
            }
            val query = HashMap<String, String>()
            query["time_zone"] = offset.toString()
            val callback = TimeZoneUpdateCallback(offset)
            val call: ApiCall<EmptyResponseCB> = Application.instance.api.updateUser(query)
            callback.prepare(o5_2.e(call))
            call.enqueue(callback)
        }

        /**
         * Returns the first product with the given id on the android platform, or null. An
         * exception during the scan, such as one from a null product list, also gives null.
         */
        @JvmStatic
        fun findAndroidProduct(settings: ABTestSettings, productId: String?): Product? {
            try {
                for (product in settings.products) {
                    if (product.id.equals(productId) && product.platform.equals("android")) {
                        return product
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }

        /**
         * Logs the premium state. Logged-in users are read from the stored user, and their flag
         * also goes to Amplitude. Logged-out users are read from the logged-out premium prefs,
         * with "Unknown" when no product id is stored. The launch event carries 1 when logged in
         * and 0 otherwise.
         */
        @JvmStatic
        fun logUserProperties() {
            val storage = StorageHolder.INSTANCE
            val loggedIn = storage.isLoggedIn()
            val premiumLabel = "Premium User"
            val one = 1
            if (loggedIn) {
                val userPremium = storage.getUser().isUserPremium
                val properties = Identify()
                properties.set("premium", userPremium)
                Amplitude.getInstance().identify(properties)
                AnalyticsTracker.sendGaEvent("App Launch", null, "User Properties", if (!userPremium) "Non-Premium User" else premiumLabel, one)
                if (userPremium) {
                    AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Session", storage.getUser().premium_user_productid, one)
                }
            } else {
                val premiumPrefs = LoggedOutPremiumPrefsHolder.instance
                val premium = premiumPrefs.isPremiumUser()
                val productId = premiumPrefs.getPrefString("pref_premium_productid", "Unknown")
                AnalyticsTracker.sendGaEvent("App Launch", null, "User Properties", if (!premium) "Non-Premium User" else premiumLabel, 0)
                if (premium) {
                    AnalyticsTracker.sendGaEvent("Premium Activity", null, "Premium Session", productId, one)
                }
            }
        }

        /**
         * Called on a fresh start. It logs the A/B group name when one is assigned; a null test or
         * an empty group logs nothing.
         */
        @JvmStatic
        fun logAbTestGroup() {
            val abTest: ABTest? = DataManager.getInstance().abTest
            if (abTest != null) {
                val group = abTest.group
                if (group != null && !group.isEmpty()) {
                    AnalyticsTracker.sendGaEvent("AB Test", null, "User Group", group, 0)
                }
            }
        }
    }
}
