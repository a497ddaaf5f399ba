/*
 * Runs the sign-in step of an intro flow. onCreate reads the previous intro step from the
 * arguments, and onCreateView inflates the layout, checks every required child, wraps them in a
 * ScreenBinding and wires the listeners. onViewCreated observes the AuthViewModel's auth and
 * password-reset states for the view's lifetime. onResume may skip the form entirely when storage
 * already holds a logged-in user. The integer state field drives the progress section's
 * visibility, and finishIntroStep hands control back with the stored previous step; binding is
 * only non-null between onCreateView and onDestroyView, so every binding!! outside that window
 * throws.
 */
package app.intro

import android.accounts.AccountManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.e_2
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import app.appmanager.FunctionObserver
import androidx.viewbinding.ViewBindings

import com.google.android.gms.cast.framework.media.widget.g_2
import com.google.android.material.textfield.TextInputLayout
import com.google.common.reflect.n0_2
import com.google.firebase.concurrent.q_2
import com.welvibex.android.Application
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.intro.IntroductionStep
import com.welvibex.android.utils.RobotoEditTextView
import com.welvibex.android.utils.RobotoTextView
import com.welvibex.android.viewmodel.intro.AuthViewModel
import com.welvibex.androidapp.R

import app.ads2.AnalyticsTracker
import app.ads2.InstanceIdHolder
import kotlinx.coroutines.Job
import app.util.DialogBuilderFactory
import app.binding.ScreenBinding

import java.io.Serializable

import app.ui2.BaseAdFragment
import app.ui2.IntroStepProvider

class SignInFragment : BaseAdFragment(), IntroStepProvider, MenuProvider {
    companion object {
        const val INITIAL_STATE = 0
        const val SHOWING_FORM = 1
        const val SHOWING_PROGRESS_BAR = 2
        /**
         * FINISHING is meant to be terminal: setState logs any later move away from it but still
         * applies the move. Values 3 and 4 have no constant here, yet onResume checks 4.
         */
        const val FINISHING = 5

        @JvmStatic
        fun showEmailSentDialog(fragment: SignInFragment) {
            AnalyticsTracker.sendGaEvent("Not Logged In Alert", null, "Forgot Password Action Sheet", "Email successfully sent", 0)
            val activity: Context = fragment.activity!!
            val listener: DialogInterface.OnClickListener = com.facebook.login.b(fragment, 5)
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.email_sent)).setMessage(activity.getString(R.string.password_reset_desc))
                    .setPositiveButton(activity.getString(R.string.ok), listener)
            val dialog: AlertDialog = builder.create()
            InstanceIdHolder.instance.showDialog(dialog, fragment, null)
            dialog.show()
        }
    }
    /**
     * Assigned in onCreate and read only when finishIntroStep posts the step runnable.
     */
    private lateinit var prevIntroStep: IntroductionStep
    /**
     * onResume reads this: an active job means a sign-in is in flight, so the automatic logged-in
     * check is skipped.
     */
    @JvmField var authJob: Job? = null
    @JvmField var passwordResetJob: Job? = null
    private val viewModel: AuthViewModel by viewModels(factoryProducer = ViewModelFactoryProducer)
    @JvmField var binding: ScreenBinding? = null
    override fun getAdView(): View {
        return binding!!.root
    }
    @JvmField var state: Int = INITIAL_STATE
    /**
     * state is assigned before the view update, so listeners reading state see the new value.
     * Values without a branch, such as 4, change state but no view.
     */
    fun setState(newState: Int) {
        if(state == FINISHING && newState != FINISHING) {
            AnalyticsTracker.logMessage("Incorrect state changing from FINISHING to " + q_2.u(newState))
        }
        state = newState
        when(newState) {
            INITIAL_STATE -> throw NullPointerException()
            SHOWING_FORM -> (binding!!.label as LinearLayout).visibility = View.GONE
            SHOWING_PROGRESS_BAR -> (binding!!.label as LinearLayout).visibility = View.VISIBLE
            FINISHING -> {
                (binding!!.label as LinearLayout).visibility = View.GONE
            }
        }
    }
    fun finishIntroStep() {
        // The FINISHING guard makes the runnable post at most once. A second call returns early
        // because setState(FINISHING) already ran.
        if(isAttachedAndActive() && state != FINISHING) {
            setState(FINISHING)
            Application.instance.post(IntroStepRunnable(prevIntroStep, mainActivity, 0))
        }
    }
    override fun getContent(): Any? {
        return binding
    }

    override fun getIntroStep(): IntroductionStep {
        return IntroductionStep.SIGN_IN
    }

    fun getAuthViewModel(): AuthViewModel {
        return viewModel
    }
    /**
     * messageId is only used when visible is true. Hiding simply returns to the form state and
     * leaves the last text in place.
     */
    fun setStatusMessage(messageId: Int, visible: Boolean) {
        if (visible) {
            (binding!!.overlayView as RobotoTextView).setText(messageId)
            setState(SHOWING_PROGRESS_BAR)
        } else {
            setState(SHOWING_FORM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without a Bundle.
        val args = requireArguments()
        // The step is read differently on API 34 and later; older releases read the
        // "introduction_prev_step" key directly.
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 34) {
            e_2.D(args)
        } else {
            args.getSerializable("introduction_prev_step") as? IntroductionStep
        }
        // The !! throws if the argument is missing or is not an IntroductionStep, so this fragment
        // cannot start without a previous step.
        prevIntroStep = (serializable as? IntroductionStep)!!
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        mainActivity.getToolbar().title = getString(R.string.intro_sign_in)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the container is only used by the fragment framework when the
        // returned view is attached.
        val view = inflater.inflate(R.layout.intro_sign_in, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val facebookButton = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.btn_facebook)
            ?: missingView(R.id.btn_facebook)
        val email = ViewBindings.findChildViewById<RobotoEditTextView>(view, R.id.email)
            ?: missingView(R.id.email)
        val emailWrapper = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.email_wrapper)
            ?: missingView(R.id.email_wrapper)
        val facebookIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.facebook_icon)
            ?: missingView(R.id.facebook_icon)
        val forgotPassword = ViewBindings.findChildViewById<RobotoTextView>(view, R.id.forgot_pass)
            ?: missingView(R.id.forgot_pass)
        val legalButtons = ViewBindings.findChildViewById<View>(view, R.id.legal_buttons)
            ?: missingView(R.id.legal_buttons)
        val legalButtonsBinding = n0_2.e(legalButtons)
        val statusMessage = ViewBindings.findChildViewById<RobotoTextView>(view, R.id.login_status_message)
            ?: missingView(R.id.login_status_message)
        val password = ViewBindings.findChildViewById<RobotoEditTextView>(view, R.id.password)
            ?: missingView(R.id.password)
        val passwordWrapper = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.password_wrapper)
            ?: missingView(R.id.password_wrapper)
        val progressSection = ViewBindings.findChildViewById<LinearLayout>(view, R.id.progress_section)
            ?: missingView(R.id.progress_section)
        // The layout's root must be a FrameLayout; otherwise this cast throws.
        val root = view as FrameLayout
        binding = ScreenBinding(root, facebookButton, email, emailWrapper, facebookIcon, forgotPassword,
                legalButtonsBinding, statusMessage, password, passwordWrapper, progressSection)
        // binding is assigned before setupAdLayout, so getAdView can return its root if it is
        // called from there.
        setupAdLayout(root, mainActivity, inflater, savedInstanceState)
        (binding!!.title as RelativeLayout).setOnClickListener(LoginClickListener(this, 0))
        (binding!!.subtitle as RobotoEditTextView).setOnFocusChangeListener(FocusChangeListener(this, 0))
        (binding!!.container as RobotoEditTextView).setOnFocusChangeListener(FocusChangeListener(this, 1))
        (binding!!.subtitle as RobotoEditTextView).addTextChangedListener(SearchTextWatcher(this, 0))
        // The email is prefilled only on first creation; after recreation the restored field text
        // is kept. It uses the first account whose name matches an email pattern, and with no
        // match setText receives null.
        if (savedInstanceState == null) {
            // If there are multiple "known" emails, we just take the first one.
            val possibleEmail = AccountManager.get(mainActivity)
                .accounts.firstOrNull { Patterns.EMAIL_ADDRESS.matcher(it.name).matches() }
                ?.name
            (binding!!.subtitle as RobotoEditTextView).setText(possibleEmail)
        }
        (binding!!.subtitle as RobotoEditTextView).setSelectAllOnFocus(true)
        // Uses the same listener type with index 0 as the other constructed listeners; the index
        // selects the behaviour inside that class.
        val editorListener = EditorActionListener(this, 0)
        (binding!!.container as RobotoEditTextView).setOnEditorActionListener(editorListener)

        (binding!!.rightView as RobotoTextView).setOnClickListener(LoginClickListener(this, 1))
        ((binding!!.playerView as n0_2).d_2 as TextView).setOnClickListener(LoginClickListener(this, 2))
        ((binding!!.playerView as n0_2).b as TextView).setOnClickListener(LoginClickListener(this, 3))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree. Any callback that still dereferences
        // binding!! after this point throws.
        binding = null
    }

    /**
     * Home hides the keyboard using the container field's window token and then routes through the
     * back dispatcher, returning true. Any other item returns false so other providers can handle
     * it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                val activity = mainActivity
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (null != imm) {
                    imm.hideSoftInputFromWindow((binding!!.container as RobotoEditTextView).windowToken, 0)
                }
                mainActivity.onBackPressedDispatcher.onBackPressed()
            }
            else -> return false
        }

        return true
    }

    override fun onPause() {
        super.onPause()
        // The callback is cleared only when it is this fragment's own, so a callback registered by
        // another screen is left in place.
        if(1 == mainActivity.specialTask && mainActivity.specialTaskCallback == callback) {
            mainActivity.setSpecialTaskCallback(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // The automatic check runs only when no auth job is active and authState has never
        // emitted. This keeps it from repeating after a result arrives.
        if(authJob?.isActive != true && viewModel.authState.value == null) {
            val storage = StorageHolder.INSTANCE
            if(storage.isLoggedIn())
            {
                val currentOffset = DialogBuilderFactory.getTimeZoneOffsetHours()
                val user = storage.user
                val userOffset = DialogBuilderFactory.parseTimeZone(user)
                // Example: if the device offset is 2 and the user's parsed zone is 2, the step
                // finishes. If the parsed zone is null or 3, progress shows and the time zone is
                // updated to "2".
                if(userOffset != null && currentOffset == userOffset) {
                    finishIntroStep()
                } else {
                    setStatusMessage(R.string.login_progress_signing_in, true)
                    viewModel.updateUserTimeZone(user, currentOffset.toString())
                }
                // Returning here skips callback registration and the form state while the
                // logged-in path runs.
                return
            }
        }
        // This pairs with onPause, which unregisters the same callback object.
        if(1 == mainActivity.specialTask) {
            mainActivity.setSpecialTaskCallback(callback)
        }
        // Only the initial state and state 4 move to the form. A resume during progress or
        // finishing keeps that state.
        if(state == INITIAL_STATE || state == 4) {
            setState(SHOWING_FORM)
        }
    }

    override fun onStart() {
        super.onStart()
        mainActivity.updateNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing on viewLifecycleOwner stops delivery when the view is destroyed, before
        // binding is nulled by onDestroyView.
        viewModel.authState.observe(viewLifecycleOwner, FunctionObserver(0, AuthResultCallback(this, 0)))
        viewModel.passwordResetState.observe(viewLifecycleOwner, FunctionObserver(1, AuthResultCallback(this, 1)))
        // Tying the provider to the view lifecycle removes it with the view, and onCreateMenu
        // resets the toolbar title each time it is added.
        mainActivity.addMenuProvider(this, viewLifecycleOwner)
    }

    /**
     * One instance is kept per fragment; onPause compares by this reference, so it must not be
     * recreated.
     */
    @JvmField val callback = g_2(this, 3)
}
