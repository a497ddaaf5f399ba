/*
 * Shows the intro-tour step that invites the user to sign up so collected favorites are not lost.
 * Once the user is logged in, it saves those favorites. On attach, a logged-in user triggers
 * `saveFavorites`. If nothing was collected, that resets the local flag and history stores and
 * reloads the flag store. Otherwise it hands a watchlist to the view model, whose save state is
 * observed from `onViewCreated`. Back navigation while logged in finishes the step once, through
 * `saveState`. The skip menu item asks for confirmation before finishing. Pause and resume release
 * the registered dialog and swap a widget listener on the activity when its special task is 1.
 */
package app.intro

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.ads2.InstanceIdHolder
import app.appmanager.FunctionObserver
import app.cache.DispatchFunction
import kotlinx.coroutines.Job
import app.data.cache.EventFlags
import app.data.cache.FlagStore
import app.data.cache.HistoryLogger
import app.ui2.BaseAdFragment
import app.ui2.DismissAction
import app.ui2.IntroStepProvider
import app.ui2.TaggedCallback
import com.google.android.gms.cast.framework.media.widget.g_2
import com.google.android.material.snackbar.a_2
import com.google.common.reflect.n0_2
import com.welvibex.android.Application
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.model.intro.IntroductionStep
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.intro.SaveFavoritesViewModel
import com.welvibex.androidapp.R

class SaveFavoritesFragment : BaseAdFragment(), IntroStepProvider, MenuProvider {

    /**
     * The view model is scoped to this fragment and built by `NewInstanceFactory`, so it needs a
     * no-argument constructor.
     */
    private val viewModel: SaveFavoritesViewModel by viewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    /**
     * The binding is set in `onCreateView` and cleared in `onDestroyView`, and `getAdView`
     * dereferences it with `!!`, so calling that outside this window throws.
     */
    private var binding: com.google.firebase.components.p_2? = null

    /**
     * The values used are 0 initially, 1 after `attach2` and 3 once back navigation has scheduled
     * finishing the step.
     */
    @JvmField var saveState = DEFAULT_STATE

    var saveJob: Job? = null

    /**
     * The dialog holds the skip alert while it is shown; it is cleared in `onPause` so the alert
     * can be shown again later.
     */
    @JvmField var dialog: AlertDialog? = null

    /**
     * This one instance is both installed as the activity's special-task callback and compared
     * against it, so its identity must stay the same across pause and resume.
     */
    @JvmField val castWidgetListener = g_2(this, 2)

    val isStepVisible: Boolean get() = false

    val isPaused: Boolean get() = false

    override fun getIntroStep(): IntroductionStep = IntroductionStep.SAVE_FAVORITES

    override fun getAdView(): View = binding!!.a()

    override fun getContent(): Any? = binding

    override fun attach2(welvibexActivity: MainActivity) {
        super.attach2(welvibexActivity)
        // A logged-out user only gets the state change here, and saving is left for later.
        saveState = 1
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            saveFavorites()
        }
    }

    override fun canGoBack(): Boolean {
        // A logged-in user's back press is consumed (`false`), and finishing is scheduled instead;
        // a logged-out user gets `true`.
        return if (StorageHolder.INSTANCE.isLoggedIn()) {
            // Finish the step only once
            if (saveState != 3) {
                saveState = 3
                // The finish is posted to run later, not inside the back-handling call.
                Application.instance.post(Runnable {
                    finishIntroStep()
                })
            }
            false
        } else {
            true
        }
    }

    /**
     * Ends the tour after this step: it counts as shown, and the main screen comes back.
     */
    fun finishIntroStep() {
        DeferredActionRunnable(this, 0).run()
    }

    fun saveFavorites() {
        // The progress text appears before either path, so both paths start with it visible.
        mainActivity.showProgress(getString(R.string.saving_favorites))
        val watchlist = getPlaybackData()
        // Both fields null means neither store had anything to save, so no watchlist is sent.
        if (watchlist.favoriteMovies == null && watchlist.favoriteShows == null) {
            EventFlags.INSTANCE.reset(true)
            HistoryLogger.instance.reset(true)
            // The reload reports back through a tagged callback on this fragment with tag 2.
            FlagStore.INSTANCE.load(TaggedCallback(this, 2))
        } else {
            // The result does not come from this job; it arrives through the `watchlistSaveState`
            // observer registered in `onViewCreated`.
            saveJob = viewModel.storeWatchlist(watchlist)
        }
    }

    /**
     * Each of the first two fields is filled only when its store reports data, and the remaining
     * four are always null.
     */
    private fun getPlaybackData(): NorsaBexData {
        val flags = EventFlags.INSTANCE
        val store = HistoryLogger.instance
        return NorsaBexData(
            if (flags.hasFavoriteMovies()) flags.favoriteMovies() else null,
            if (store.hasWatched()) store.collectWatchedChanges() else null,
            null, null,
            null, null
        )
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The toolbar title is set each time the menu is created.
        mainActivity.getToolbar().setTitle(getString(R.string.intro_sign_up))
        menuInflater.inflate(R.menu.save_favorites, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val activity = mainActivity
        // The layout is inflated without a parent, so the root gets no layout params from
        // `container`.
        val view = inflater.inflate(R.layout.intro_save_favorites, null, false)
        // `missingId` follows the lookup in progress, so the exception names the first absent
        // view; for example, with `email_icon` present and `facebook_icon` absent, the message
        // names `facebook_icon`.
        var missingId = R.id.email_icon
        val emailIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.email_icon)
        if (emailIcon != null) {
            missingId = R.id.facebook_icon
            val facebookIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.facebook_icon)
            if (facebookIcon != null) {
                missingId = R.id.legal_buttons
                val legalButtonsView = ViewBindings.findChildViewById<View>(view, R.id.legal_buttons)
                if (legalButtonsView != null) {
                    val legalButtons = n0_2.e(legalButtonsView)
                    missingId = R.id.sign_in
                    val signIn = ViewBindings.findChildViewById<TextView>(view, R.id.sign_in)
                    if (signIn != null) {
                        missingId = R.id.signup_email
                        val signupEmail =
                            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.signup_email)
                        if (signupEmail != null) {
                            missingId = R.id.signup_facebook
                            val signupFacebook =
                                ViewBindings.findChildViewById<RelativeLayout>(view, R.id.signup_facebook)
                            if (signupFacebook != null) {
                                // The root is cast to `LinearLayout`, so a layout with another
                                // root type throws a `ClassCastException`.
                                val views = com.google.firebase.components.p_2(
                                    view as LinearLayout, emailIcon, facebookIcon, legalButtons,
                                    signIn, signupEmail, signupFacebook, 3
                                )
                                binding = views
                                setupAdLayout(views.a(), activity, inflater, savedInstanceState)
                                (views.h as RelativeLayout).setOnClickListener(a_2(
                                    8,
                                    this,
                                    activity
                                ))
                                (views.g as RelativeLayout).setOnClickListener(FavoritesClickListener(this, 0))
                                (views.f as TextView).setOnClickListener(FavoritesClickListener(this, 1))
                                ((views.e as n0_2).d_2 as TextView).setOnClickListener(FavoritesClickListener(this, 2))
                                ((views.e as n0_2).b as TextView).setOnClickListener(FavoritesClickListener(this, 3))
                                // The progress shown here matches `attach2`, which starts saving
                                // for a logged-in user.
                                if (StorageHolder.INSTANCE.isLoggedIn()) {
                                    mainActivity.showProgress(
                                        getString(R.string.saving_favorites)
                                    )
                                }
                                return views.a()
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the required child views is absent from the inflated
        // layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, `getAdView` throws until a new view is created.
        binding = null
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.intro_skip -> {
                // The non-null check stops a second skip alert from stacking on one already open
                // since the last pause.
                if (dialog == null) {
                    showSkipAlert()
                }
                return true
            }
            android.R.id.home -> {
                // The toolbar home button is routed through the activity's back dispatcher, like a
                // back press.
                mainActivity.onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return false
    }

    private fun showSkipAlert() {
        // `activity!!` throws if the fragment is not attached.
        val context: Context = activity!!
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.dont_lose_favorites))
            .setMessage(context.getString(R.string.lose_favorites_hint))
            .setPositiveButton(context.getString(R.string.lose_favorites)) { _, which ->
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    finishIntroStep()
                }
            }
            .setNegativeButton(context.getString(android.R.string.cancel), null).create()
        val skipDialog = builder.create()
        // The alert is registered with this fragment and a dismiss action of code 6, and `onPause`
        // unregisters it.
        InstanceIdHolder.instance.register(skipDialog, this, DismissAction(this, 6))
        skipDialog.show()
        dialog = skipDialog
    }

    override fun onPause() {
        InstanceIdHolder.instance.unregister()
        // Clearing the dialog reference lets the skip alert open again after resume.
        dialog = null
        if (1 == mainActivity.specialTask) {
            val listener = mainActivity.specialTaskCallback
            // The callback is removed only if it is still this fragment's listener, so one set by
            // another component stays in place.
            if (listener != null && listener == castWidgetListener) {
                mainActivity.setSpecialTaskCallback(null)
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (1 == mainActivity.specialTask) {
            // This mirrors `onPause`: the listener is reinstalled whenever special task 1 is
            // active.
            mainActivity.setSpecialTaskCallback(castWidgetListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view lifecycle, so it stops with the view and is registered
        // again for each new view.
        viewModel.watchlistSaveState.observe(
            this.viewLifecycleOwner,
            FunctionObserver(11, DispatchFunction(this, 7))
        )
        // The menu provider is tied to the view lifecycle owner and is removed when that lifecycle
        // is destroyed.
        mainActivity.addMenuProvider(this, this.viewLifecycleOwner)
    }
    companion object {
        const val DEFAULT_STATE = 0
    }
}
