/*
 * Runs the "get started" intro screen, which shows two example notifications that animate in and a
 * bottom overlay with get-started and sign-in actions. onCreateView builds both view bindings by
 * hand, hands the panel to the ad layout, and shows the overlay through the activity. The title,
 * the subtitle and the toolbar change with the login state and the user's first name. Each resume
 * resets the notifications to invisible and restarts the animator. The menu provider is added in
 * onViewCreated, and onDestroyView undoes it together with the animator listeners, the bindings
 * and any toolbar logo that was added.
 */
package app.intro

import android.animation.ValueAnimator
import android.graphics.Rect
import android.content.res.Configuration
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
import androidx.viewbinding.ViewBindings
import app.ads2.AnalyticsTracker
import app.binding.ListScreenBinding
import app.binding.PanelSectionBinding
import app.cache.DispatchFunction
import app.ui.AnimationEndListener
import app.ui2.BaseAdFragment
import app.ui2.IntroStepProvider
import com.google.android.gms.iid.i_2
import com.welvibex.android.data.storage.LocalPrefsHolder
import com.welvibex.android.data.storage.StorageHolder
import com.welvibex.android.model.intro.IntroductionStep
import com.welvibex.android.utils.RobotoTextView
import com.welvibex.android.view.MainActivity
import com.welvibex.android.view.widgets.IntroPhoneLayout
import com.welvibex.androidapp.R

class GetStartedFragment : BaseAdFragment(), IntroStepProvider,
    MenuProvider, app.ui2.BottomOverlayFragment {

    /**
     * Non-null only from onCreateView until onDestroyView; most methods dereference it with !! and
     * throw if called outside that span.
     */
    var binding: ListScreenBinding? = null
    /**
     * Overlay shown in the activity's bottom overlay container; adjustOverlayMargins keeps its
     * insets in line with the panel.
     */
    private var mOverlayBinding: PanelSectionBinding? = null
    /**
     * Pixel value set again on each resume from R.dimen.intro_push_spacing, truncated by toInt
     * (for example 12.7 becomes 12).
     */
    var pushSpacing: Int = 0
    /**
     * Set only when onCreateMenu adds the logo view to the toolbar; while non-null, onDestroyView
     * must take that view out of the toolbar again.
     */
    private var logoBinding: i_2? = null
    /**
     * Runs from 0 to 3 over 3000 ms. The update listener fades and slides the two example
     * notifications in.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 3f)

    override fun getIntroStep(): IntroductionStep =
        IntroductionStep.GET_STARTED

    /**
     * One step of the example notifications' animation for the animator's current value.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        // A new DispatchFunction is created for every frame update and given the animator.
        DispatchFunction(this, 5).invoke(it)
    }

    /**
     * Null once the view is destroyed.
     */
    override fun getContent(): Any? =
        binding

    override fun getAdView(): View {
            val binding = binding!!
            return binding.root
        }

    /**
     * Makes the overlay's horizontal insets match the panel's margins: the description gets both
     * margins, the header only the right margin, and the unavailable-content view gets padding.
     * Each value is written only when it differs, so unchanged margins cause no layout-param
     * reassignment. For example, panel margins of 24 and 16 against description margins of 0 and 0
     * set the description to 24 and 16.
     */
    override fun adjustOverlayMargins(
            activity: MainActivity,
            lVisibleAds: List<Rect>?,
            contentHolder: ViewGroup?,
            contentView: View?
    ) {
        // The panel's margins are read only after the base class has run, so the overlay copies
        // whatever values it leaves.
        super.adjustOverlayMargins(activity, lVisibleAds, contentHolder, contentView)

        val binding = this.binding!!
        val params = binding.panel.layoutParams as ViewGroup.MarginLayoutParams

        val overlayBinding = mOverlayBinding!!
        val descrParams = overlayBinding.description.layoutParams as ViewGroup.MarginLayoutParams

        val marginLeft = params.leftMargin

        if (marginLeft != descrParams.leftMargin || params.rightMargin != descrParams.rightMargin) {
            descrParams.leftMargin = marginLeft
            descrParams.rightMargin = params.rightMargin
            this.mOverlayBinding!!.description.layoutParams = descrParams
        }

        // Only the right margin is synced here; the header's left margin stays as laid out.
        val panelHeaderParams = (this.mOverlayBinding!!.panelHeader as View).layoutParams as ViewGroup.MarginLayoutParams

        if (params.rightMargin != panelHeaderParams.rightMargin) {
            panelHeaderParams.rightMargin = params.rightMargin
            (this.mOverlayBinding!!.panelHeader as View).layoutParams = panelHeaderParams
        }

        // Uses padding instead of margins, keeping the existing top and bottom padding.
        val signIn = overlayBinding.panelContentUnavail
        if (params.leftMargin != signIn.paddingLeft || params.rightMargin != signIn.paddingRight) {
            signIn.setPadding(params.leftMargin, signIn.paddingTop, params.rightMargin, signIn.paddingBottom)
        }
    }

    /**
     * Sets the title and subtitle from the login state. When logged in with a non-empty first
     * name, the name is formatted into the greeting. When logged in without user data or with an
     * empty name, the no-name text is used. When logged out, the "let's get started" text is used.
     * The subtitle depends only on the login state.
     */
    fun updateTitleText() {
        val binding = binding!!

        // Any orientation other than landscape, including undefined, keeps the phone layout
        // visible.
        if (Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation) {
            (binding.frame as IntroPhoneLayout).visibility = View.GONE
        } else {
            (binding.frame as IntroPhoneLayout).visibility = View.VISIBLE
        }

        val sh = StorageHolder.INSTANCE

        val title = if (sh.isLoggedIn) {
            val accountData = sh.user

            if (accountData != null) {
                if (accountData.first_name.isNotEmpty())
                    String.format(getString(R.string.intro_get_notified_name), accountData.first_name)
                else
                    getString(R.string.intro_get_notified_noname)
            } else {
                getString(R.string.intro_get_notified_noname)
            }
        } else {
            getString(R.string.intro_lets_get_started)
        }

        (binding.posterImage as TextView).text = title

        val prompt = if (sh.isLoggedIn) {
            getString(R.string.intro_get_notified_text)
        } else {
            getString(R.string.intro_get_started_text)
        }

        (binding.subtitle as RobotoTextView).text = prompt
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // updateTitleText dereferences binding and resources, so it runs only while
        // isAttachedAndActive() holds.
        if (!isAttachedAndActive()) return

        updateTitleText()
    }

    /**
     * A logged-in user gets a toolbar title. A logged-out user gets an empty title plus an
     * inflated logo view, and the up and home buttons are turned off, so the menu's items are the
     * way to leave the screen.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val toolbar = mainActivity.getToolbar()

        if (StorageHolder.INSTANCE.isLoggedIn) {
            toolbar.title = getString(R.string.intro_get_notified)
        } else {
            toolbar.title = ""
            // Guards against adding a second logo when the menu is created again while the first
            // is still in the toolbar.
            if (toolbar.findViewById<View>(R.id.intro_logo) == null) {
                val toolbarLayout = LayoutInflater.from(toolbar.context).inflate(R.layout.intro_logo, toolbar, false)
                toolbar.addView(toolbarLayout)
                val logo = ViewBindings.findChildViewById<ImageView>(toolbarLayout, R.id.intro_logo)
                    ?: throw NullPointerException("Missing required view with ID: " + toolbarLayout.resources.getResourceName(R.id.intro_logo))
                // Kept so that onDestroyView can remove this view from the toolbar.
                logoBinding = i_2(22, toolbarLayout as LinearLayout, logo)
            }
        }
        menuInflater.inflate(R.menu.get_started, menu)

        if (!StorageHolder.INSTANCE.isLoggedIn) {
            val ab = mainActivity.supportActionBar
            ab?.setDisplayHomeAsUpEnabled(false)
            ab?.setHomeButtonEnabled(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mActivity = mainActivity

        // Inflated without a parent, so no container layout params are applied here; each required
        // child is then looked up and its absence throws with the resource name.
        val view = inflater.inflate(R.layout.intro_get_started, null, false)
        val phoneLayout = ViewBindings.findChildViewById<IntroPhoneLayout>(view, R.id.phone_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.phone_layout))
        val primaryPrompt = ViewBindings.findChildViewById<TextView>(view, R.id.primary_prompt)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.primary_prompt))
        val push1 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.push1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.push1))
        val push2 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.push2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.push2))
        val pushIcon1 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.push_icon1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.push_icon1))
        val pushIcon2 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.push_icon2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.push_icon2))
        val pushTitle1 = ViewBindings.findChildViewById<TextView>(view, R.id.push_title1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.push_title1))
        val pushTitle2 = ViewBindings.findChildViewById<TextView>(view, R.id.push_title2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.push_title2))
        val secondaryPrompt = ViewBindings.findChildViewById<RobotoTextView>(view, R.id.secondary_prompt)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.secondary_prompt))
        val root = view as LinearLayout
        binding = ListScreenBinding(root, phoneLayout, primaryPrompt, push1, push2, pushIcon1, pushIcon2,
            pushTitle1, pushTitle2, secondaryPrompt)

        setupAdLayout(binding!!.panel, mActivity, inflater, savedInstanceState)

        // The bottom overlay container supplies layout params only; the section is attached later
        // by showBottomOverlay.
        val section = inflater.inflate(R.layout.overlay_intro_get_started, mActivity.binding.bottomOverlayContainer, false)
        val overlayImage = ViewBindings.findChildViewById<ImageView>(section, R.id.first_overlay_image)
            ?: throw NullPointerException("Missing required view with ID: " + section.resources.getResourceName(R.id.first_overlay_image))
        val overlayTitle = ViewBindings.findChildViewById<TextView>(section, R.id.first_overlay_title)
            ?: throw NullPointerException("Missing required view with ID: " + section.resources.getResourceName(R.id.first_overlay_title))
        val getStarted = ViewBindings.findChildViewById<RelativeLayout>(section, R.id.get_started)
            ?: throw NullPointerException("Missing required view with ID: " + section.resources.getResourceName(R.id.get_started))
        val sectionLayout = section as LinearLayout
        val signIn = ViewBindings.findChildViewById<TextView>(section, R.id.sign_in)
            ?: throw NullPointerException("Missing required view with ID: " + section.resources.getResourceName(R.id.sign_in))

        // sectionLayout fills two constructor slots. A logged-in user gets no sign-in action: the
        // view is hidden and no listener is set.
        mOverlayBinding = PanelSectionBinding(sectionLayout, overlayImage, overlayTitle, getStarted, sectionLayout, signIn).also {
            if (StorageHolder.INSTANCE.isLoggedIn)
                signIn.visibility = View.GONE
            else
                signIn.setOnClickListener(IntroStepClickListener(this, mActivity, 0))

            getStarted.setOnClickListener(IntroStepClickListener(this, mActivity, 1))
            mActivity.showBottomOverlay(it.getLinearLayout(), true, this)
        }

        // setFrameDelay is a static setting, so it applies to all value animators in the process,
        // not just this one.
        ValueAnimator.setFrameDelay(30)
        // The animator field outlives the view; onDestroyView removes all listeners, so re-adding
        // them here does not stack duplicates across view recreations.
        animator.apply {
            duration = 3000
            addUpdateListener(updateListener)
            addListener(AnimationEndListener(this@GetStartedFragment, 2))
        }

        // Texts are filled before the view is returned, so the first frame already shows the right
        // title.
        updateTitleText()
        return binding!!.panel
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Listeners are removed before cancel(), because cancel() would otherwise notify the end
        // listener after the bindings have been cleared.
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
        animator.cancel()

        binding = null
        mOverlayBinding = null

        val activity = mainActivity
        // Pairs with addMenuProvider in onViewCreated.
        activity.removeMenuProvider(this)

        if(null != logoBinding) {
            val toolbar = activity.getToolbar()
            val v = logoBinding!!.i()

            toolbar.removeView(v)
        }

        logoBinding = null
    }

    /**
     * Up and skip both mark the introduction as shown, reset the toolbar and leave the intro; only
     * skip also sends an analytics event. Other items return false so other handlers can take
     * them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val activity = mainActivity
        val itemId = menuItem.itemId

        return when (itemId) {
            android.R.id.home -> {
                val ldp = LocalPrefsHolder.instance
                ldp.setIntroductionShown(true)
                activity.resetToolbar()
                activity.skipIntro()
                true
            }
            R.id.intro_skip -> {
                // statistics
                AnalyticsTracker.sendGaEvent("New Intro", null, "Get Started", "Skip Pressed", 0)

                val ldp = LocalPrefsHolder.instance
                ldp.setIntroductionShown(true)
                activity.resetToolbar()
                activity.skipIntro()
                true
            }
            else -> false
        }
    }

    /**
     * Order matters: the texts are refreshed and the notifications reset to invisible before
     * start(), which restarts from 0, so they replay on every resume.
     */
    override fun onResume() {
        super.onResume()

        updateTitleText()

        readjustSizes()

        animator.start()
    }

    /**
     * Starts both example notifications fully transparent so the animation fades them in from
     * zero, and puts the image a fixed spacing from the top instead of below another view.
     */
    private fun readjustSizes() {
        binding!!.wrapper.alpha = 0f
        binding!!.image.alpha = 0f

        pushSpacing = resources.getDimension(R.dimen.intro_push_spacing).toInt()

        val params = binding!!.image.layoutParams as RelativeLayout.LayoutParams;

        // A subject of 0 clears the BELOW rule.
        params.addRule(RelativeLayout.BELOW, 0);
        params.topMargin = pushSpacing

        // Assigning the params back applies the changed rule and margin.
        binding!!.image.layoutParams = params;
    }

    /**
     * Refreshes the activity's navigation each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        val activity = mainActivity
        activity.updateNavigation()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val activity = mainActivity

        // Registered once the view exists; onDestroyView removes it.
        activity.addMenuProvider(this)
    }
}
