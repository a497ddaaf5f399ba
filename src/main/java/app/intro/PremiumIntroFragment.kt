/*
 * A full-screen intro step with its own toolbar and no list items. On attach it may show a premium
 * overlay, but only when the A/B settings are loaded and the activity's billingStatus is 0. It
 * listens on EventBus on the main thread, and while attached and active, overlay-removed, resume
 * and back events all move the introduction flow to GET_STARTED. An ad dismiss event instead
 * re-runs the overlay check. The inflated layout is wrapped in a binding that lives from
 * onCreateView to onDestroyView and is handed out through getContent.
 */
package app.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.LinearContainerBinding
import app.config.DataManager
import app.events.AdDismissEvent
import app.events.BackEvent
import app.events.OverlayRemovedEvent
import org.greenrobot.eventbus.Subscribe
import app.events.ResumeEvent
import app.ui2.BaseListFragment
import app.ui2.PremiumOverlayHelper
import com.welvibex.android.model.intro.IntroductionStep
import com.welvibex.android.view.MainActivity
import com.welvibex.androidapp.R
import org.greenrobot.eventbus.ThreadMode

class PremiumIntroFragment : BaseListFragment() {

    companion object {

        /**
         * Shows the overlay only when abTestSettings is non-null and billingStatus equals 0, and
         * does nothing otherwise. It is called from attach2 and on each AdDismissEvent, so the
         * overlay can appear more than once per fragment.
         */
        fun showBeforeIntroAdAlert(activity: MainActivity) {
            val config = DataManager.getInstance().abTestSettings
            var showPremiumAdd = false

            if (config != null && activity.billingStatus == 0) {
                showPremiumAdd = true
            }

            if (showPremiumAdd) {
                PremiumOverlayHelper().showPremiumOverlay(activity, "Ad Dismiss Alert", "Before Intro Overlay", "house-ad", null, null)
            }
        }
    }

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it is null whenever no
     * view exists; getContent returns it unchanged.
     */
    var binding: LinearContainerBinding? = null

    override fun hasOwnToolbar() = true

    override fun getItemCount() = 0

    override fun size2() = 0

    override fun getEmptyIconRes(): Int? = null

    override fun getEmptyTitleRes(): Int? = null

    override fun getEmptyDescription(): String? = null

    override fun getLayoutRes(): Int = R.layout.intro_premium

    /**
     * After the overlay is removed, the flow jumps straight to GET_STARTED. The guard drops events
     * that arrive while the fragment is detached or inactive, so mainActivity is not used at those
     * times.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: OverlayRemovedEvent) {
        if (!isAttachedAndActive) {
            return
        }

        mainActivity.getIntroductionFlow().navigateToStep(
            mainActivity,
            IntroductionStep.GET_STARTED,
            false,
            IntroductionStep.GET_STARTED,
            null,
        )
    }

    /**
     * A resume event takes the same GET_STARTED path as overlay removal, with the same
     * attached-and-active guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResumeEvent) {
        if (!isAttachedAndActive) {
            return
        }

        mainActivity.getIntroductionFlow().navigateToStep(
            mainActivity,
            IntroductionStep.GET_STARTED,
            false,
            IntroductionStep.GET_STARTED,
            null,
        )
    }

    /**
     * Unlike the other handlers, this one does not navigate; it repeats the overlay check, so
     * dismissing an ad can bring the overlay up again while billingStatus is still 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdDismissEvent) {
        if (!isAttachedAndActive) {
            return
        }
        val activity = mainActivity

        showBeforeIntroAdAlert(activity)
    }

    /**
     * Back goes forward to GET_STARTED rather than popping a screen, using the same call as the
     * resume and overlay handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BackEvent) {
        if (!isAttachedAndActive) {
            return
        }

        mainActivity.getIntroductionFlow().navigateToStep(
            mainActivity,
            IntroductionStep.GET_STARTED,
            false,
            IntroductionStep.GET_STARTED,
            null,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with no parent and without attaching, so no container layout params apply; a
        // null result is rethrown as an NPE with the message rootView.
        val rootView =
            inflater.inflate(R.layout.intro_premium, null, false)
                ?: throw NullPointerException("rootView")
        // The cast requires the layout root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        val layout = rootView as LinearLayout
        binding = LinearContainerBinding(layout, 0)
        // Ad setup works on the same root that is returned, before the view is handed back to the
        // fragment.
        setupAdLayout(layout, mainActivity, inflater, savedInstanceState)
        return layout
    }

    override fun onLoadFinish(activity: MainActivity) {
    }

    override fun getContent(): Any? = binding

    override fun onLoadStart(activity: MainActivity) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the binding so the destroyed view hierarchy is not kept while the fragment
        // instance lives on.
        binding = null
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        // After the base attach, every attach re-checks whether the premium overlay should be
        // shown.
        showBeforeIntroAdAlert(activity)
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the activity's navigation each time this step becomes visible.
        mainActivity.updateNavigation()
    }

    override fun isFullScreen(): Boolean = true

    fun isPaused(): Boolean = false
}
