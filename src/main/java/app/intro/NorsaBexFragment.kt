/*
 * Implements the screen that asks the user to sign in before finishing an action such as
 * favoriting, marking something watched or changing a setting. onCreate reads the pending change
 * from the arguments and files it in the list for its kind, and onCreateView shows the matching
 * prompt. Once attach2 sees a signed-in user, saveChanges sends favorites, DND entries and
 * settings through the view model and sends watched items through the sync and watchlist holders.
 * EventBus handlers then remove confirmed watched items or record errors, and each one calls
 * checkCompletion. checkCompletion either navigates away or shows a retry dialog, while the
 * integer state drives the progress indicator.
 */
package app.intro

import com.welvibex.android.data.storage.StorageHolder

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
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
import app.ads2.AnalyticsTracker
import app.ads2.InstanceIdHolder
import app.appmanager.FunctionObserver
import app.cache.DispatchFunction
import app.data.cache.FlagStore
import app.data.cache.ShowEntryBuilder
import app.data.cache.SyncFlags
import app.data.cache.WatchlistHolder
import app.data.index.EpisodeEvent
import app.data.index.PauseEvent
import app.data.index.PlaybackErrorEvent
import app.data.index.PlaybackProgressEvent
import app.data.index.ResumeEvent
import app.ui2.BaseAdFragment
import app.ui2.TaggedCallback
import app.util.DialogBuilderFactory
import kotlinx.coroutines.Job
import com.welvibex.android.Application
import com.welvibex.android.data.storage.UserStorage
import com.welvibex.android.model.browse.Video
import com.welvibex.android.model.intro.BaseEntityChange
import com.welvibex.android.model.intro.EpisodeChange
import com.welvibex.android.model.intro.NorsaBexData
import com.welvibex.android.model.intro.SeasonChange
import com.welvibex.android.model.intro.SettingChange
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.android.utils.RobotoTextView
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.ViewTermsDialogActivity
import com.welvibex.android.viewmodel.intro.NorsaBexViewModel
import com.welvibex.androidapp.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * As a MenuProvider registered with the view lifecycle owner, the toolbar menu exists only while
 * this fragment's view does.
 */
class NorsaBexFragment : BaseAdFragment(), MenuProvider {

    /**
     * NewInstanceFactory needs NorsaBexViewModel to have a no-argument constructor.
     */
    private val viewModel: NorsaBexViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    /**
     * Pending changes, one list per kind; onCreate puts the single passed change into at most one
     * of them, and saveChanges turns each empty list into null.
     */
    val favoriteMovies = ArrayList<SimpleEntityChange>()
    val favoriteShows = ArrayList<SimpleEntityChange>()
    /**
     * The watched lists are emptied by the EventBus handlers as each save is confirmed, and
     * checkCompletion treats an empty list as done.
     */
    private val watchedMovies = ArrayList<SimpleEntityChange>()
    private val watchedShows = ArrayList<SimpleEntityChange>()
    private val watchedSeasons = ArrayList<SeasonChange>()
    private val watchedEpisodes = ArrayList<EpisodeChange>()
    val dndChanges = ArrayList<SimpleEntityChange>()
    val enabledSettings = ArrayList<SettingChange>()
    val disabledSettings = ArrayList<SettingChange>()
    var currentChange: SimpleEntityChange? = null
    /**
     * A per-kind error lets checkCompletion treat that kind as finished even though its entry was
     * never removed.
     */
    private var movieError: Throwable? = null
    private var showError: Throwable? = null
    private var seasonError: Throwable? = null
    private var episodeError: Throwable? = null
    /**
     * Set together with the per-kind error by the PlaybackErrorEvent handler; when non-null,
     * checkCompletion shows the retry dialog instead of leaving.
     */
    var saveError: Throwable? = null
    /**
     * Holds one of the companion constants and is changed through setState, except in canGoBack,
     * which assigns it directly.
     */
    @JvmField var state = INITIAL_STATE
    private var binding: com.google.firebase.components.p_2? = null
    /**
     * Taken from the "expiration" argument; when true, canGoBack blocks leaving for signed-out
     * users and attach2 checks the stored user id.
     */
    private var sessionExpired: Boolean? = null
    private var sessionUserId: String? = null
    /**
     * Job returned by the view model's store call; checkCompletion does nothing while it is
     * non-null.
     */
    var storedData: Job? = null

    /**
     * The kind of change this screen was opened for. It decides which prompt is shown and
     * which list the passed change is stored in.
     */
    lateinit var reference: ReferenceKind
    /**
     * Restored from saved state in onCreate. It decides whether attach2 saves at once or loads
     * FlagStore first, and which runnable checkCompletion posts.
     */
    @JvmField var newUser = false
    @JvmField var originAnalytics: String? = null

    /**
     * Null until onCreateView has run.
     */
    override fun getContent(): Any? =
        binding

    /**
     * The !! throws if called before onCreateView has created the binding.
     */
    override fun getAdView(): View =
        binding!!.a()

    override fun canGoBack(): Boolean {
        // While the session has expired and nobody is signed in, leaving is refused. The
        // STATE_LEAVING check posts the navigation only once, even if canGoBack is called
        // repeatedly.
        if (sessionExpired == true && !StorageHolder.INSTANCE.isLoggedIn()) {
            if (state != STATE_LEAVING) {
                state = STATE_LEAVING
                Application.instance.post(IntroNavRunnable(this, 0))
            }
            return false
        }
        return true
    }

    // Shows the progress indicator while saving or leaving and hides it afterwards.
    fun setState(state: Int) {
        // Leaving FINISHED is only logged and is not prevented; the new state is still applied
        // below.
        if (this.state == STATE_FINISHED) {
            AnalyticsTracker.logMessage(
                "Incorrect state changing from FINISHED to " + com.google.firebase.concurrent.q_2.t(state)
            )
        }
        val prevState = this.state
        // SAVING to IDLE dismisses the progress indicator, IDLE or WAITING to SAVING or LEAVING
        // shows it, and SAVING to LEAVING keeps it showing, so the indicator is not flickered
        // during the hand-off.
        if (prevState == STATE_SAVING && state != STATE_SAVING && state != STATE_LEAVING) {
            mainActivity.dismissProgress()
        } else if ((state == STATE_SAVING || state == STATE_LEAVING) && prevState != STATE_SAVING && prevState != STATE_LEAVING) {
            mainActivity.showProgress(getString(R.string.intro_updating_account))
        }
        this.state = state
    }

    /**
     * Proceeds only when the view-model job is cleared and every watched list is either empty or
     * has its error set. For example, with one watched movie and no movieError it returns without
     * action, and after PauseEvent removes that movie the next call goes on.
     */
    fun checkCompletion() {
        if (!isAttachedAndActive) {
            return
        }
        val activity = mainActivity
        if (storedData == null && (watchedMovies.size <= 0 || movieError != null) &&
                (watchedShows.size <= 0 || showError != null) &&
                (watchedEpisodes.size <= 0 || episodeError != null) &&
                (watchedSeasons.size <= 0 || seasonError != null)) {
            if (saveError == null) {
                // New users leave through the delayed runnable unless the screen is for a channel
                // subscription; the second branch skips posting when state is already LEAVING, so
                // navigation is posted once.
                if (newUser && reference != ReferenceKind.REF_CHANNEL_SUBSCRIPTION) {
                    setState(STATE_LEAVING)
                    Application.instance.post(IntroDelayedRunnable(this, activity, 1))
                } else if (isAttachedAndActive && state != STATE_LEAVING) {
                    setState(STATE_LEAVING)
                    Application.instance.post(IntroNavRunnable(this, 1))
                }
            } else {
                // On failure the state drops to IDLE, which dismisses the progress indicator if
                // saving, before the retry dialog built from saveError is shown.
                setState(STATE_IDLE)
                val message = getString(R.string.save_items_error)
                val dialog = DialogBuilderFactory.createRetryDialog(getActivity(),
                        DialogBuilderFactory.buildErrorMessage(message, saveError!!),
                        ConfirmDialogListener(this, 0),
                    ConfirmDialogListener(this, 1))
                InstanceIdHolder.instance.register(dialog, this, null)
                dialog.show()
            }
        }
    }

    fun saveChanges() {
        if (!isAttachedAndActive) return
        // All errors are cleared first so a retry starts with no kind treated as already failed.
        saveError = null
        movieError = null
        showError = null
        episodeError = null
        seasonError = null
        storedData = viewModel.storeNorsaBexData(NorsaBexData(
                if (favoriteMovies.isEmpty()) null else favoriteMovies,
                if (favoriteShows.isEmpty()) null else favoriteShows,
                if (dndChanges.isEmpty()) null else dndChanges,
                currentChange,
                if (enabledSettings.isEmpty()) null else enabledSettings,
            if (disabledSettings.isEmpty()) null else disabledSettings
        ))
        // Only the first entry of each watched list is sent; onCreate adds at most one.
        if (watchedMovies.size > 0) {
            SyncFlags.INSTANCE.addWatchlist(
                watchedMovies[0].entityId,
                null, NorsaBexFragment::class.java.simpleName,
                watchedMovies[0].value)
        }
        if (watchedShows.size > 0) {
            val entry = ShowEntryBuilder(watchedShows[0].entityId)
            entry.setWatched(watchedShows[0].value)
            entry.tag = NorsaBexFragment::class.java.simpleName
            WatchlistHolder.defaults.applyWatched(entry.build())
        }
        if (watchedEpisodes.size > 0) {
            val episode = watchedEpisodes[0]
            val entry = ShowEntryBuilder(episode.episodeId)
            entry.showId = episode.showId
            entry.seasonId = episode.seasonNumber
            entry.tag = NorsaBexFragment::class.java.simpleName
            entry.setWatched(episode.value)
            WatchlistHolder.defaults.applyEpisodeWatched(entry.build())
        }
        if (watchedSeasons.size > 0) {
            val season = watchedSeasons[0]
            // A season is keyed by its seasonNumber as the builder id plus the showId, and it is
            // always marked watched, whatever the change holds.
            val entry = ShowEntryBuilder(season.seasonNumber.toLong())
            entry.showId = season.showId
            entry.tag = NorsaBexFragment::class.java.simpleName
            entry.setWatched(true)
            WatchlistHolder.defaults.applyShowWatched(entry.build())
        }
        // Checked at once, so if there are no watched items the screen leaves as soon as
        // storedData is clear; otherwise the EventBus handlers re-check later.
        checkCompletion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = requireArguments2()
        // API 34 and later use the typed getter and earlier versions cast. The !! throws if "mode"
        // is missing or is not a ReferenceKind.
        reference = when (Build.VERSION.SDK_INT >= 34) {
            true -> extras.getSerializable("mode", ReferenceKind::class.java)
            else -> extras.getSerializable("mode") as? ReferenceKind
        }!!
        originAnalytics = extras.getString("origin_analytics")
        val change = when (Build.VERSION.SDK_INT >= 34) {
            true -> extras.getParcelable("entity", BaseEntityChange::class.java)
            else -> extras.getParcelable<Parcelable>("entity") as? BaseEntityChange
        }
        // getBoolean returns false for a missing key, so sessionExpired is non-null after
        // onCreate.
        sessionExpired = extras.getBoolean("expiration")
        if (sessionExpired == true) {
            sessionUserId = extras.getString("session_user")
        }
        // A null entity, or one of the wrong class for its kind, throws on the cast. Kinds not
        // listed, such as ordinals 6, 7, 10, 15 and 16, only change the prompt and store nothing.
        when (reference.ordinal) {
            1 -> favoriteMovies.add(change as SimpleEntityChange)
            2 -> favoriteShows.add(change as SimpleEntityChange)
            3 -> watchedMovies.add(change as SimpleEntityChange)
            4 -> watchedShows.add(change as SimpleEntityChange)
            5 -> watchedEpisodes.add(change as EpisodeChange)
            8 -> dndChanges.add(change as SimpleEntityChange)
            9 -> watchedSeasons.add(change as SeasonChange)
            11 -> currentChange = change as SimpleEntityChange
            13 -> enabledSettings.add(change as SettingChange)
            14 -> disabledSettings.add(change as SettingChange)
        }
        if (savedInstanceState != null) {
            // Restored from saved state only; on a fresh start it stays false.
            newUser = savedInstanceState.getBoolean("new_user")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("new_user", newUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.norsaBexState.observe(viewLifecycleOwner, FunctionObserver(10, DispatchFunction(this, 6)))
        // Tied to viewLifecycleOwner so the menu provider is removed when the view is destroyed.
        mainActivity.addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = mainActivity
        val view = inflater.inflate(R.layout.intro_hang_on, null, false)
        // Each required child is looked up by ID, and a missing one throws with the resource name
        // in the message.
        val emailIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.email_icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.email_icon))
        val facebookIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.facebook_icon)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.facebook_icon))
        val norsaBexTextView = ViewBindings.findChildViewById<RobotoTextView>(view, R.id.hang_on_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.hang_on_text))
        val signIn = ViewBindings.findChildViewById<TextView>(view, R.id.sign_in)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.sign_in))
        val signupEmail = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.signup_email)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.signup_email))
        val signupFacebook = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.signup_facebook)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.signup_facebook))
        binding = com.google.firebase.components.p_2(
            view as LinearLayout, emailIcon, facebookIcon, norsaBexTextView, signIn, signupEmail, signupFacebook, 2
        )
        setupAdLayout(binding!!.a(), mainActivity, inflater, savedInstanceState)
        // Existing introduction state on the activity is cleared whenever this screen's view is
        // built.
        if (activity.introductionFlow != null) {
            activity.clearIntroState()
        }
        (binding!!.h as RelativeLayout).setOnClickListener(com.facebook.internal.h_2(this, 10))
        (binding!!.g as RelativeLayout).setOnClickListener(
            SignupSignInClickListener(
                this, activity,
                0
            )
        )
        (binding!!.f as TextView).setOnClickListener(
            SignupSignInClickListener(
                this, activity,
                1
            )
        )
        // The prompt follows the same ordinals as onCreate; for example, ordinal 9 shows the
        // season prompt, and any unlisted ordinal falls back to login_comment.
        val norsaBexText = when (reference.ordinal) {
            1 -> R.string.login_to_favorite_movie
            2 -> R.string.login_to_favorite_show
            3 -> R.string.login_to_mark_movie_watched
            4 -> R.string.login_to_mark_show_watched
            5 -> R.string.login_to_mark_episode_watched
            6 -> R.string.login_to_filter_watched
            7 -> R.string.login_to_filter_favorites
            8 -> R.string.login_to_dnd
            9 -> R.string.login_to_mark_season_watched
            10 -> R.string.login_to_edit_apps
            15 -> R.string.login_to_purchase
            16 -> R.string.login_to_subscribe_channels
            else -> R.string.login_comment
        }
        (binding!!.e as RobotoTextView).text = getString(norsaBexText)
        return binding!!.a()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        mainActivity.getToolbar().setTitle(getString(R.string.hang_on_title))
        menuInflater.inflate(R.menu.intro_hang_on, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        // The WAITING check ignores repeated taps while the terms screen is opening; attach2 moves
        // WAITING back to IDLE for a signed-out user.
        if (R.id.hang_terms_menu == itemId) {
            if (state == STATE_WAITING) {
                return true
            }
            setState(STATE_WAITING)
            AnalyticsTracker.sendGaEvent(
                "Introduction flow", null, getString(R.string.act_favorite_save),
                getString(R.string.act_terms_pressed), 1
            )
            startActivity(Intent(getActivity(), ViewTermsDialogActivity::class.java))
            return true
        } else if (android.R.id.home == itemId) {
            mainActivity.onBackPressedDispatcher.onBackPressed()
            return true
        }
        return false
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        // Saving starts only for a signed-in user; a signed-out user just has INITIAL or WAITING
        // reset to IDLE so the prompt stays usable.
        if (StorageHolder.INSTANCE.isLoggedIn()) {
            if (sessionExpired == true) {
                // Validate that this fragment was created for the user that is still signed in.
                val userId = sessionUserId
                // For an expired session, a missing stored id or a different signed-in user posts
                // the delayed runnable and nothing is saved.
                if (userId == null || userId != StorageHolder.INSTANCE.user.uid) {
                    Application.instance
                        .post(IntroDelayedRunnable(this, activity, 0))
                    return
                }
            }
            val data = viewModel.norsaBexState.value
            // Saving starts when the view model has no state yet or its state is marked observed;
            // any other existing state leaves things as they are.
            if (data == null) {
                setState(STATE_SAVING)
                if (newUser) {
                    saveChanges()
                } else {
                    // Existing users have FlagStore loaded first with a tagged callback instead of
                    // calling saveChanges directly.
                    val callback = TaggedCallback(this, 1)
                    FlagStore.INSTANCE.load(callback)
                }
            } else if (data.observed) {
                setState(STATE_SAVING)
                if (newUser) {
                    saveChanges()
                } else {
                    val callback = TaggedCallback(this, 1)
                    FlagStore.INSTANCE.load(callback)
                }
            }
        } else {
            if (state == INITIAL_STATE || state == STATE_WAITING) {
                setState(STATE_IDLE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only while specialTask is 1, and onPause removes it only if
        // it is still the registered one, so another screen's callback is not cleared.
        if (1 == mainActivity.specialTask) {
            mainActivity.setSpecialTaskCallback(castListener)
        }
    }

    override fun onPause() {
        super.onPause()
        if (1 == mainActivity.specialTask) {
            if (mainActivity.specialTaskCallback == castListener) {
                mainActivity.setSpecialTaskCallback(null)
            }
        }
        // Pausing mid-save or mid-leave drops to IDLE; attach2 can then start saving again.
        if (state == STATE_SAVING || state == STATE_LEAVING) {
            setState(STATE_IDLE)
        }
    }

    val castListener = com.google.android.gms.cast.framework.media.widget.g_2(this, 1)

    /**
     * Removes the first watched movie whose entityId equals the event's pauseTime, then re-checks
     * whether all saves are done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PauseEvent) {
        super.onEvent(event)
        val iterator = watchedMovies.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().entityId == event.pauseTime) {
                iterator.remove()
                break
            }
        }
        checkCompletion()
    }

    /**
     * Removes the first watched show whose entityId equals the event's resumeTime, then re-checks
     * completion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResumeEvent) {
        super.onEvent(event)
        val iterator = watchedShows.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().entityId == event.resumeTime) {
                iterator.remove()
                break
            }
        }
        checkCompletion()
    }

    /**
     * A season entry is removed only when both showId and seasonNumber match the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EpisodeEvent) {
        super.onEvent(event)
        val iterator = watchedSeasons.listIterator()
        while (iterator.hasNext()) {
            val season = iterator.next()
            if (season.showId == event.showId && season.seasonNumber == event.seasonNumber) {
                iterator.remove()
                break
            }
        }
        checkCompletion()
    }

    /**
     * An episode matches when showId equals startTime, seasonNumber equals position and episodeId
     * equals duration; only the first match is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlaybackProgressEvent) {
        super.onEvent(event)
        val iterator = watchedEpisodes.listIterator()
        while (iterator.hasNext()) {
            val episode = iterator.next()
            if (episode.showId == event.startTime && episode.seasonNumber.toLong() == event.position && episode.episodeId == event.duration) {
                iterator.remove()
                break
            }
        }
        checkCompletion()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlaybackErrorEvent) {
        super.onEvent(event)
        val details = event.details
        // Errors tagged by another class are ignored; a null details value is accepted.
        if (details != null && details != NorsaBexFragment::class.java.simpleName) {
            return
        }
        val error = event.error
        val sourceId = event.sourceId
        val position = event.position
        // Only the first entry of the event's type that matches the ids records the error and
        // triggers checkCompletion. If no entry matches, or the type is not handled, nothing
        // changes.
        when (event.videoType) {
            Video.Type.movie -> for (movie in watchedMovies) {
                if (movie.entityId != sourceId) {
                    continue
                }
                saveError = error as Throwable?
                movieError = saveError
                checkCompletion()
                return
            }
            Video.Type.show -> for (show in watchedShows) {
                if (show.entityId != sourceId) {
                    continue
                }
                saveError = error as Throwable?
                showError = saveError
                checkCompletion()
                return
            }
            Video.Type.season -> for (season in watchedSeasons) {
                if (season.showId != sourceId || season.seasonNumber.toLong() != position) {
                    continue
                }
                saveError = error as Throwable?
                seasonError = saveError
                checkCompletion()
                return
            }
            Video.Type.episode -> for (episode in watchedEpisodes) {
                if (episode.showId != sourceId || episode.seasonNumber.toLong() != position
                        || episode.episodeId != event.duration) {
                    continue
                }
                saveError = error as Throwable?
                episodeError = saveError
                checkCompletion()
                return
            }
            else -> {}
        }
    }

    /**
     * Values taken by state; setState shows the progress indicator for SAVING and LEAVING.
     */
    companion object {
        const val INITIAL_STATE = 0
        private const val STATE_IDLE = 1
        private const val STATE_SAVING = 2
        private const val STATE_WAITING = 4
        private const val STATE_LEAVING = 5
        private const val STATE_FINISHED = 6
    }
}
