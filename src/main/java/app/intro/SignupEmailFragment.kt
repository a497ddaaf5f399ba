/*
 * Runs the e-mail signup step of the introduction flow. It inflates the form by hand, wires focus,
 * editor, text and legal-link listeners, and on first creation prefills the e-mail from the device
 * accounts. A State field tracks progress; setState shows the activity's progress dialog when
 * entering PROGRESS and dismisses it when leaving. A move away from FINISHING is logged but still
 * applied. onCreate requires the introduction_prev_step argument, which finishSignup later hands
 * to a runnable posted on the application. onResume either returns the form to PENDING or, for a
 * logged-in user, syncs the time zone through AuthViewModel before finishing.
 */
package app.intro

import android.accounts.AccountManager
import android.content.Context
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.ads2.AnalyticsTracker
import app.appmanager.FunctionObserver
import app.binding.PanelSectionBinding
import app.cache.DispatchFunction
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as FilterStateStore
import app.util.DialogBuilderFactory
import kotlinx.coroutines.Job
import app.ui2.BaseAdFragment
import app.ui2.IntroStepProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.common.reflect.MultiKindHolder
import com.welvibex.android.Application
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.intro.IntroductionStep
import com.welvibex.android.utils.RobotoEditTextView
import com.welvibex.android.viewmodel.intro.AuthViewModel
import com.welvibex.androidapp.R

class SignupEmailFragment :
    BaseAdFragment(),
    IntroStepProvider,
    MenuProvider {

    companion object {

        @JvmField
        val STATE_IDLE = 0
    }

    /**
     * A null state means no state has been set yet. onResume turns both null and ERROR into
     * PENDING.
     */
    enum class State {
        PENDING,
        PROGRESS,
        ERROR,
        FINISHING,
    }

    @JvmField var binding: PanelSectionBinding? = null

    @JvmField var state: State? = null

    /**
     * Checked only in onResume: while this job is active, onResume skips the time-zone sync and
     * the finish step.
     */
    @JvmField var job: Job? = null

    /**
     * Filled from the arguments in onCreate; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prevIntroStep: IntroductionStep

    /**
     * Created lazily through NewInstanceFactory (aliased FilterStateStore), so AuthViewModel is
     * built with its no-argument constructor.
     */
    val viewModel: AuthViewModel by viewModels { FilterStateStore() }

    override fun getIntroStep(): IntroductionStep {
        return IntroductionStep.SIGNUP_EMAIL
    }

    /**
     * The dialog reacts only to an edge into or out of PROGRESS. PENDING to PROGRESS shows the
     * signing-up message, PROGRESS to ERROR dismisses it, and PROGRESS to PROGRESS does nothing.
     */
    fun setState(value: State) {
        if (state == State.FINISHING && value != State.FINISHING) {
            AnalyticsTracker.logMessage("Incorrect state changing from FINISHING to $value")
        }
        val oldState = state
        if (oldState == State.PROGRESS && value != State.PROGRESS) {
            mainActivity.dismissProgress()
        } else if (value == State.PROGRESS && oldState != State.PROGRESS) {
            mainActivity.showProgress(getString(R.string.login_progress_signing_up))
        }
        state = value
    }

    fun finishSignup() {
        // The guard makes repeated calls harmless: once FINISHING is set, or after detaching,
        // later calls from onResume return early, so the runnable is posted at most once per
        // FINISHING state.
        if (!isAttachedAndActive() || state == State.FINISHING) {
            return
        }
        setState(State.FINISHING)

        // The step and activity are copied into locals so the posted runnable carries them,
        // instead of reading the fragment when it runs later.
        val application = Application.instance
        val prevStep = prevIntroStep
        val activity = mainActivity

        application.post(IntroStepRunnable(prevStep, activity, 1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()

        // API 34 and later use the type-checked getSerializable overload; older versions use the
        // deprecated one with a safe cast.
        val prev =
            if (Build.VERSION.SDK_INT >= 34) {
                args.getSerializable("introduction_prev_step", IntroductionStep::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("introduction_prev_step") as? IntroductionStep
            }

        // The !! throws if the argument is missing or not an IntroductionStep, so this fragment
        // must always be created with that key.
        prevIntroStep = prev!!

        if (args.containsKey("origin_analytics")) {
            args.getString("origin_analytics")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.intro_signup_email, null, false)
        // id always holds the view being looked up, so the exception below names the first missing
        // view; for example, if email_wrapper is absent, the message names email_wrapper.
        var id = R.id.email
        val email = ViewBindings.findChildViewById<RobotoEditTextView>(rootView, R.id.email)
        if (email != null) {
            id = R.id.email_wrapper
            val emailWrapper = ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.email_wrapper)
            if (emailWrapper != null) {
                id = R.id.legal_buttons
                val legalButtons = ViewBindings.findChildViewById<View>(rootView, R.id.legal_buttons)
                if (legalButtons != null) {
                    val legalButtonsHolder = MultiKindHolder.bindLegalLinks(legalButtons)
                    id = R.id.password
                    val password = ViewBindings.findChildViewById<RobotoEditTextView>(rootView, R.id.password)
                    if (password != null) {
                        id = R.id.password_wrapper
                        val passwordWrapper =
                            ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.password_wrapper)
                        if (passwordWrapper != null) {
                            // The listener code below reaches the views only through the binding's
                            // description, sourceInfoIcon and panelHeader fields, casting each
                            // back to its concrete type.
                            val newBinding =
                                PanelSectionBinding(
                                    rootView as LinearLayout,
                                    email,
                                    emailWrapper,
                                    legalButtonsHolder,
                                    password,
                                    passwordWrapper,
                                    4,
                                )
                            binding = newBinding
                            setupAdLayout(
                                newBinding.root,
                                mainActivity,
                                inflater,
                                savedInstanceState,
                            )

                            (binding!!.description as RobotoEditTextView).onFocusChangeListener =
                                FieldFocusListener(this, 0)
                            (binding!!.sourceInfoIcon as RobotoEditTextView).onFocusChangeListener =
                                FieldFocusListener(this, 1)
                            (binding!!.sourceInfoIcon as RobotoEditTextView)
                                .setOnEditorActionListener(EditorActionListener(this, 1))
                            (binding!!.description as RobotoEditTextView)
                                .addTextChangedListener(SearchTextWatcher(this, 1))
                            ((binding!!.panelHeader as MultiKindHolder).tertiary as TextView)
                                .setOnClickListener(TermsPolicyClickListener(this, 0))
                            ((binding!!.panelHeader as MultiKindHolder).secondary as TextView)
                                .setOnClickListener(TermsPolicyClickListener(this, 1))

                            // Prefill the e-mail field with the first e-mail account on the device
                            if (savedInstanceState == null) {
                                // Runs only on first creation, so text restored after recreation
                                // is not overwritten. Only the first account whose name matches
                                // EMAIL_ADDRESS is used, and with no match the field stays empty.
                                val accountManager = AccountManager.get(mainActivity)
                                accountManager.accounts
                                    .find {
                                        Patterns.EMAIL_ADDRESS
                                            .matcher(
                                                it.name,
                                            )
                                            .matches()
                                    }
                                    ?.name
                                    ?.let {
                                        (binding!!.description as RobotoEditTextView).setText(it)
                                    }
                            }

                            return binding!!.root
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        // Creating the menu inflates no items; it only sets the toolbar title.
        mainActivity
            .getToolbar()
            .setTitle(getString(R.string.intro_sign_up_email))
    }

    override fun onPrepareMenu(menu: Menu) {
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The keyboard is hidden using the sourceInfoIcon field's window token before back is
            // dispatched, so up follows the same path as system back; returning true consumes the
            // item.
            android.R.id.home -> {
                (mainActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE,
                ) as InputMethodManager?)?.hideSoftInputFromWindow(
                    (binding!!.sourceInfoIcon as RobotoEditTextView).windowToken,
                    0,
                )
                mainActivity
                    .onBackPressedDispatcher
                    .onBackPressed()
                return true
            }
        }

        // Returning false leaves every other item to other menu providers.
        return false
    }

    override fun onMenuClosed(menu: Menu) {
    }

    override fun onResume() {
        super.onResume()

        // If a request is running or authState already holds a value, onResume only recovers null
        // or ERROR to PENDING and returns, so no second time-zone request or finish is started.
        if (job?.isActive == true || viewModel.authState.value != null) {
            when (state) {
                null, State.ERROR -> {
                    setState(State.PENDING)
                }
                else -> {}
            }

            return
        }

        // A logged-in user gets the device time zone synced before the signup finishes
        val storage = StorageHolder.INSTANCE
        // Matching offsets finish at once. Different offsets switch to PROGRESS, which shows the
        // dialog, and send the device offset as a string through the view model.
        if (storage.isLoggedIn) {
            val timezone = DialogBuilderFactory.getTimeZoneOffsetHours()
            val userData = storage.user
            val currentTimezone = DialogBuilderFactory.parseTimeZone(userData)
            if (currentTimezone == timezone) {
                finishSignup()
            } else {
                setState(State.PROGRESS)
                viewModel.updateUserTimeZone(userData, timezone.toString())
            }

            return
        }

        // With no logged-in user, the form is simply made ready for input.
        if (state == null || state == State.ERROR) {
            setState(State.PENDING)
        }
    }

    override fun onStart() {
        super.onStart()
        mainActivity.updateNavigation()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so LiveData drops this observer when the view is destroyed
        // and a recreated view registers a fresh one.
        viewModel.authState.observe(viewLifecycleOwner, FunctionObserver(13, DispatchFunction(this, 8)))

        // Tying the menu provider to the view lifecycle removes it with the view, so recreating
        // the view does not add it twice.
        mainActivity.addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getAdView and the up handler would throw, because both use binding!!.
        binding = null
    }

    override fun getContent(): Any? = binding

    override fun getAdView(): View = binding!!.root

    override fun clearCacheFiles() {
        super.clearCacheFiles()

        // After the base cleanup, also drops the view model's temporary data.
        viewModel.clearTemporaryData()
    }
}
