/*
 * Shows the detail screen for one app source, picked by the appId argument. onCreate reads the
 * arguments, attach2 starts the load through the view model, and bindSource fills the scroll
 * content: type label, hide or show buttons, install state, an optional carrier section and the
 * device list. onCreateView binds every required child by id and throws with the id of the first
 * one that is missing. On small and normal screens the fragment adds its own view to the activity
 * toolbar through the menu provider callbacks and removes it in onDestroyView. On other sizes it
 * uses its inlined toolbar instead, and inMyAppsOverride keeps the user's hide or show choice
 * across rebinds.
 */
package app.appmanager

import app.ads2.AnalyticsTracker
import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.ui2.AbstractTabFragment
import app.ui2.ConsumeTouchListener
import app.ui2.LayoutChangeListener
import com.google.android.gms.internal.pal.v3_2
import com.google.common.reflect.n0_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.Application
import com.welvibex.android.model.appmanager.SourceData
import com.welvibex.android.model.configuration.Source
import com.welvibex.android.utils.RobotoTextView
import com.welvibex.android.view.MainActivity
import com.welvibex.android.viewmodel.appmanager.AppManagerViewModel
import com.welvibex.androidapp.R
import app.binding.DetailScrollBinding
import app.callbacks.DeviceIdentifiers
import org.greenrobot.eventbus.Subscribe
import events.RefreshEvent
import kotlinx.coroutines.Job
import app.image.ImageRequestListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.ThreadMode
import app.ui.DrawableTarget
import app.files.FileOps
import app.data.request.SourceLauncher

class AppInfoFragment : AbstractTabFragment(), MenuProvider {
    val viewModel: AppManagerViewModel by viewModels(factoryProducer = DefaultFactory)
    var binding: v3_2? = null
    var toolbarBinding: n0_2? = null
    /**
     * Holds the last visibility change started by toggleAppVisibility, so that a newer toggle can
     * cancel it while it is still active.
     */
    var visibilityJob: Job? = null
    @JvmField var dialog: Dialog? = null
    /**
     * Set by showSection before anything else. onEvent compares it with 4 to decide whether a
     * refresh rebinds the view.
     */
    @JvmField var displayState: Int = 0
    @JvmField var showPending: Boolean = false
    /**
     * Null means the loaded data decides the hide or show buttons. Once the user toggles, this
     * value wins over the data in setInMyApps.
     */
    @JvmField var inMyAppsOverride: Boolean? = null
    /**
     * Stays 0 when the arguments have no appId, because Bundle.getLong falls back to 0.
     */
    var appId: Long = 0
    /**
     * Stays null unless the arguments hold the key, and is passed on as it is to
     * changeAppVisibility.
     */
    var position: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments2()
        appId = args.getLong("appId")
        if (args.containsKey("position")) {
            position = args.getInt("position")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Masks the screen size bits. The test is the inverse of hasOwnToolbar, so only fragments
        // without an inlined toolbar register as a menu provider.
        val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (Configuration.SCREENLAYOUT_SIZE_SMALL == screenLayout || Configuration.SCREENLAYOUT_SIZE_NORMAL == screenLayout) {
            mainActivity.addMenuProvider(this)
        }

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again for each new view.
        viewModel.sourceState.observe(viewLifecycleOwner, FunctionObserver(0, SourceStateObserver(this, 0)))
        viewModel.appsEditState.observe(viewLifecycleOwner, FunctionObserver(0, SourceStateObserver(this, 1)))
    }

    override fun hasOwnToolbar(): Boolean {
        val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // True for every size other than small or normal, undefined included. onCreateView and
        // onViewCreated use the same split.
        return Configuration.SCREENLAYOUT_SIZE_SMALL != screenLayout && Configuration.SCREENLAYOUT_SIZE_NORMAL != screenLayout
    }

    override fun onLoadStart(activity: MainActivity) {
        viewModel.getSourceData(appId)
    }

    override fun onLoadFinish(activity: MainActivity) {
    }

    override fun getContent(): Any? = binding

    override fun getAdView(): View = (binding!!.c as DetailScrollBinding).root

    override fun getTopInset(): Int = 0

    /**
     * Reports one item once the source state holds data and zero before that, including while the
     * state value itself is still null.
     */
    override fun getItemCount(): Int = if (viewModel.sourceState.value?.sourceData == null) 0 else 1

    override fun size2(): Int = 0

    override fun getLayoutRes(): Int = R.layout.app_info

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

    /**
     * The tab counts as ready only on non-tablet devices, as reported by FileOps.
     */
    override fun isTabReady(): Boolean = !FileOps.isTablet()

    override fun getEmptyDescription(): String? = null

    override fun getEmptyIconRes(): Int? = null

    override fun getEmptyTitleRes(): Int? = null

    /**
     * Attaching starts the load at once, so the data request does not wait for the view to be
     * created.
     */
    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        onLoadStart(activity)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        val mainActivity = getMainActivity()
        val toolbar = mainActivity.getToolbar()
        val actionBar = mainActivity.supportActionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setHomeButtonEnabled(false)
        }
        // Builds an instance-specific tag such as "AppInfoFragment@12345" from the class name and
        // the identity hash. This makes it possible to tell which fragment inserted the toolbar
        // view.
        val tag = javaClass.simpleName + '@'.toString() + System.identityHashCode(this).toString()
        var view = toolbar.findViewById<View>(R.id.app_info_toolbar_add)
        // A toolbar view with this id while this instance has no binding means another instance
        // left it behind. It is logged with both tags and removed, so exactly one copy is added
        // below.
        if (view != null && toolbarBinding == null) {
            val viewTag = view.getTag(R.id.toolbar_add_tag) as String
            val message =
                "ANDROID-2205: unexpected toolbar custom view with tag $viewTag replacing view with new tag $tag"
            AnalyticsTracker.logMessage(message)
            toolbar.removeView(view)
            view = null
        }
        // If the view exists and this instance already owns a binding, nothing is inflated and the
        // existing view stays in the toolbar.
        if (view == null) {
            val layoutInflater = LayoutInflater.from(mainActivity)
            // Inflates with attachToRoot false so the view can be added afterwards with
            // Toolbar-specific layout params: wrap_content width and match_parent height.
            toolbarBinding = n0_2.d(
                layoutInflater.inflate(
                    R.layout.appinfo_toolbar_add,
                    mainActivity.getToolbar(),
                    false
                )
            )
            // Stamps the new view with this instance's tag. onCreateMenu and onDestroyView read it
            // back to report mismatches.
            toolbarBinding!!.k().setTag(R.id.toolbar_add_tag, tag)
            (toolbarBinding!!.d_2 as ImageView).setOnClickListener(BackClickListener(this, 1))
            val layoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT)
            toolbar.addView(toolbarBinding!!.k(), layoutParams)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without a parent. The returned root is the RelativeLayout that the binding
        // wraps and that the ad layout setup receives.
        val view = inflater.inflate(R.layout.app_info, null, false)
        val contentView = ViewBindings.findChildViewById<View>(view, R.id.content_view)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.content_view)))
        // id of the first child view that is missing from the content layout
        var missingId = R.id.app_requirements
        // Each lookup records its id in missingId before it runs. When any required view is null,
        // return@run leaves the block with missingId naming that view, and the throw after the
        // block reports it. For example, a missing binge_on_section produces a message with that
        // resource name.
        run {
            val appRequirements = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.app_requirements) ?: return@run
            missingId = R.id.binge_on_divider
            val bingeOnDivider = ViewBindings.findChildViewById<View>(contentView, R.id.binge_on_divider) ?: return@run
            missingId = R.id.binge_on_section
            val bingeOnSection = ViewBindings.findChildViewById<LinearLayout>(contentView, R.id.binge_on_section) ?: return@run
            missingId = R.id.binge_on_text
            val bingeOnText = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.binge_on_text) ?: return@run
            missingId = R.id.browse_button
            val browseButton = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.browse_button) ?: return@run
            missingId = R.id.chromecast_ico
            // These two children are only checked for presence. They are not passed into
            // DetailScrollBinding.
            ViewBindings.findChildViewById<ImageView>(contentView, R.id.chromecast_ico) ?: return@run
            missingId = R.id.chromecastLabel
            ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.chromecastLabel) ?: return@run
            missingId = R.id.chromecast_support
            val chromecastSupport = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.chromecast_support) ?: return@run
            missingId = R.id.devices_list
            val devicesList = ViewBindings.findChildViewById<LinearLayout>(contentView, R.id.devices_list) ?: return@run
            missingId = R.id.embedded_label
            val embeddedLabel = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.embedded_label) ?: return@run
            missingId = R.id.hidden_button
            val hiddenButton = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.hidden_button) ?: return@run
            missingId = R.id.hidden_button_wrapper
            val hiddenButtonWrapper = ViewBindings.findChildViewById<FrameLayout>(contentView, R.id.hidden_button_wrapper) ?: return@run
            missingId = R.id.hide_button
            val hideButton = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.hide_button) ?: return@run
            missingId = R.id.hide_button_wrapper
            val hideButtonWrapper = ViewBindings.findChildViewById<FrameLayout>(contentView, R.id.hide_button_wrapper) ?: return@run
            missingId = R.id.install_button
            val installButton = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.install_button) ?: return@run
            missingId = R.id.install_divider
            val installDivider = ViewBindings.findChildViewById<View>(contentView, R.id.install_divider) ?: return@run
            missingId = R.id.install_wrapper
            val installWrapper = ViewBindings.findChildViewById<LinearLayout>(contentView, R.id.install_wrapper) ?: return@run
            missingId = R.id.installed_button
            val installedButton = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.installed_button) ?: return@run
            missingId = R.id.other_devices
            val otherDevices = ViewBindings.findChildViewById<LinearLayout>(contentView, R.id.other_devices) ?: return@run
            missingId = R.id.sourceImage
            val sourceImage = ViewBindings.findChildViewById<ImageView>(contentView, R.id.sourceImage) ?: return@run
            missingId = R.id.sourceInfo
            val sourceInfo = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.sourceInfo) ?: return@run
            missingId = R.id.sourceLabel
            val sourceLabel = ViewBindings.findChildViewById<RobotoTextView>(contentView, R.id.sourceLabel) ?: return@run

            val content = DetailScrollBinding(
                contentView as ScrollView, appRequirements, bingeOnDivider, bingeOnSection, bingeOnText,
                browseButton, chromecastSupport, devicesList, embeddedLabel, hiddenButton, hiddenButtonWrapper,
                hideButton, hideButtonWrapper, installButton, installDivider, installWrapper, installedButton,
                otherDevices, sourceImage, sourceInfo, sourceLabel
            )
            // The inlined toolbar and popup content are optional. Their absence does not throw,
            // and the binding receives null instead.
            val inlinedToolbar = ViewBindings.findChildViewById<View>(view, R.id.inlined_toolbar)
            val inlinedToolbarBinding = if (inlinedToolbar != null) n0_2.d(inlinedToolbar) else null
            val popupContent = ViewBindings.findChildViewById<LinearLayout>(view, R.id.popup_content)

            binding = v3_2(view as RelativeLayout, content, inlinedToolbarBinding, popupContent, 4)
            setupAdLayout(binding!!.h(), mainActivity, inflater, savedInstanceState)

            val screenLayout = Configuration.SCREENLAYOUT_SIZE_MASK and this.resources.configuration.screenLayout
            // Larger screens get the back handler on the inlined toolbar, a touch listener that
            // swallows touches on the root, and a layout change listener. Small and normal screens
            // rely on the activity toolbar instead.
            if (Configuration.SCREENLAYOUT_SIZE_SMALL != screenLayout && Configuration.SCREENLAYOUT_SIZE_NORMAL != screenLayout) {
                ((binding!!.d_2 as n0_2).d_2 as ImageView).setOnClickListener(BackClickListener(this, 0))
                binding!!.h().setOnTouchListener(ConsumeTouchListener(3))
                binding!!.h().addOnLayoutChangeListener(LayoutChangeListener(this, 2))
            }
            return binding!!.h()
        }
        throw NullPointerException("Missing required view with ID: ".plus(contentView.resources.getResourceName(missingId)))
    }

    override fun onResume() {
        super.onResume()
        val toolbar = this.mainActivity.getToolbar()
        // Clears the activity toolbar title each time the fragment resumes.
        toolbar?.title = ""
    }

    override fun onPause() {
        super.onPause()
        // Drops the dialog reference when pausing, so it is not held across a pause.
        dialog = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val toolbar = mainActivity.getToolbar()
        // Looks up the toolbar view by id instead of trusting toolbarBinding, so a view left by
        // another instance is also found. Mismatches are reported to Crashlytics first, and the
        // view is removed in every case.
        val view = toolbar.findViewById<View>(R.id.app_info_toolbar_add)
        if (view != null) {
            val viewTag = view.getTag(R.id.toolbar_add_tag) as String
            if (toolbarBinding == null) {
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException("toolbarBinding is null in onDestroyOptionsMenu, toolbar tag: $viewTag")
                )
            }
            if (toolbarBinding != null && view !== toolbarBinding!!.k()) {
                FirebaseCrashlytics.getInstance().recordException(
                    IllegalStateException(
                        "toolbarBinding is not in toolbar, found toolbar tag: $viewTag, expected tag: ${toolbarBinding!!.k().getTag(R.id.toolbar_add_tag) as String}"
                    )
                )
            }
            toolbar.removeView(view)
        }
        // Clears the toolbar binding, unregisters the menu provider and drops the view binding, in
        // that order. After this point binding is null, so the binding!! accesses elsewhere must
        // not run.
        toolbarBinding = null
        mainActivity.removeMenuProvider(this)
        binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        // Ignores refresh events while the fragment is not attached and active. Otherwise it
        // rebinds only when the last shown state was 4, by switching to state 2.
        if (!isAttachedAndActive()) return
        if (displayState == 4) {
            showSection(mainActivity, 2)
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the error on the currently held state objects. Any observer that later receives
        // these same objects then sees no error.
        viewModel.sourceState.value?.error = null
        viewModel.appsEditState.value?.error = null
    }

    fun showSection(activity: MainActivity, state: Int) {
        displayState = state
        // State 0 is rejected with a NullPointerException, after displayState has already been
        // set.
        if (state == 0) throw NullPointerException()
        // Maps the state onto refreshViewState: 1 passes true, while 2 and 3 pass false. For
        // example, state 2 gives 2 - 1 = 1 and calls refreshViewState(activity, false). Any other
        // value only updates displayState.
        when (state - 1) {
            0 -> refreshViewState(activity, true)
            1 -> refreshViewState(activity, false)
            2 -> refreshViewState(activity, false)
            else -> {}
        }
    }

    fun setInMyApps(inMyApps: Boolean) {
        val content = binding!!.c as DetailScrollBinding
        // The override wins when set. With override false and inMyApps true, the hide wrapper is
        // hidden and the hidden wrapper is shown. Exactly one of the two wrappers is ever visible
        // here.
        if (inMyAppsOverride ?: inMyApps) {
            content.hideButtonWrapper.visibility = View.VISIBLE
            content.hiddenButtonWrapper.visibility = View.GONE
        } else {
            content.hideButtonWrapper.visibility = View.GONE
            content.hiddenButtonWrapper.visibility = View.VISIBLE
        }
    }

    fun toggleAppVisibility(source: Source, inMyApps: Boolean) {
        val job = visibilityJob
        // Cancels an unfinished earlier change, so that only the latest toggle's job stays active.
        if (job != null && job.isActive) {
            job.cancel(null)
        }
        // The override is stored before the job starts and before the views update. Any rebind
        // during the job then still shows the user's choice.
        inMyAppsOverride = inMyApps
        visibilityJob = viewModel.changeAppVisibility(source.id, source.name, position, inMyApps)
        setInMyApps(inMyApps)
    }

    fun applyIcon(resources: Resources, bitmap: Bitmap) {
        // The icon is scaled to a square whose side is the icon height dimension. The scaled
        // bitmap and the corner radius are then passed to the Glide helper.
        val iconSize = resources.getDimension(R.dimen.appinfo_icon_height).toInt()
        val radius = resources.getDimension(R.dimen.appinfo_icon_radius).toInt()
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true)
        val roundCornerBitmap = com.bumptech.glide.c_2.o(scaledBitmap, radius)
        val drawables = arrayOf<Drawable?>(
            ResourcesCompat.getDrawable(resources, R.drawable.transparent_placeholder, Application.instance.theme),
            BitmapDrawable(resources, roundCornerBitmap)
        )
        // Layer 0 is the transparent placeholder and layer 1 is the new bitmap.
        // startTransition(200) fades from the placeholder to the icon over 200 ms, and the
        // ImageView is set as the callback to receive the redraws during the fade.
        val transitionDrawable = TransitionDrawable(drawables)
        (binding!!.c as DetailScrollBinding).sourceImage.setImageDrawable(transitionDrawable)
        transitionDrawable.callback = (binding!!.c as DetailScrollBinding).sourceImage
        transitionDrawable.startTransition(200)
    }

    fun bindSource(mainActivity: MainActivity, sourceData: SourceData) {
        // Switches to state 2 first, which refreshes the view state before the fields below are
        // filled in.
        showSection(mainActivity, 2)

        val source = sourceData.source
        val sourceName = source.name
        val content = binding!!.c as DetailScrollBinding
        content.sourceLabel.text = sourceName

        val contentType = content.sourceInfo
        val sourceControl = source.type
        val string = Application.instance.resources

        // Only these exact type strings get a label. Any other value, including a different order
        // of the comma-separated parts, leaves the info text empty.
        val stringConstant = if (sourceControl == "free,cable") {
            string.getString(R.string.app_free_cable)
        } else if (sourceControl == "free,sub") {
            string.getString(R.string.app_free_sub)
        } else if (sourceControl == "pay") {
            string.getString(R.string.app_buy_rent)
        } else if (sourceControl == "sub") {
            string.getString(R.string.app_sub)
        } else if (sourceControl == "free") {
            string.getString(R.string.app_free)
        } else if (sourceControl == "cable") {
            string.getString(R.string.app_cable)
        } else {
            ""
        }
        contentType.text = stringConstant

        // A visible value of 0 hides both the hide and hidden buttons and, further down, the
        // browse button. Any other value lets setInMyApps choose which wrapper to show.
        if (source.visible == 0) {
            content.hideButtonWrapper.visibility = View.GONE
            content.hiddenButtonWrapper.visibility = View.GONE
        } else {
            this.setInMyApps(sourceData.inMyApps)
        }

        val watchText = source.watch_text
        if (watchText.isNotEmpty()) {
            content.appRequirements.text = watchText
        } else {
            content.appRequirements.visibility = View.GONE
        }

        // For embeddable sources both install buttons are hidden. The whole install wrapper and
        // its divider go away too only when there is no watch text to show.
        if (SourceLauncher.isEmbeddable(source)) {
            content.installButton.visibility = View.GONE
            content.installedButton.visibility = View.GONE
            if (watchText.isEmpty()) {
                content.installWrapper.visibility = View.GONE
                content.installDivider.visibility = View.GONE
            }
        } else {
            content.embeddedLabel.visibility = View.GONE
            // The install button is shown only when all three checks pass: the source id is not 4;
            // the platform does not contain the checked substring while the id is 64 or 16; and
            // the Glide helper call on the store package returns false. In any other case the
            // installed button takes its place.
            if (source.id != 4L &&
                (!DeviceIdentifiers.getPlatform().contains("kindle") || source.id != 64L && source.id != 16L) &&
                !com.bumptech.glide.d.L(source.play_store_package)
            ) {
                content.installButton.visibility = View.VISIBLE
                content.installedButton.visibility = View.GONE
            } else {
                content.installButton.visibility = View.GONE
                content.installedButton.visibility = View.VISIBLE
            }
        }

        val abTestSettings = sourceData.abTestSettings
        val bingeOnData = this.resources.getString(R.string.binge_on_url)
        val infoText = this.resources.getString(R.string.app_binge_on_text)
        // The carrier section appears only when the carrier name contains the checked substring,
        // the source has binge_on equal to 1 and the A/B flag equals "1". A null flag defaults to
        // "0" and keeps the section hidden.
        val carrierName = DeviceIdentifiers.getCarrierName()
        if (carrierName.contains("tmobile")) {
            if (source.binge_on == 1) {
                val bingeOn2 = abTestSettings.bingeOn
                val str2 = if (abTestSettings.bingeOn != null) bingeOn2 else "0"
                // A null info text or URL from the A/B settings falls back to the string resources
                // read above.
                val str8 = if (abTestSettings.bingeOnInfoText != null) abTestSettings.bingeOnInfoText else infoText
                val str9 =
                    if (abTestSettings.bingeOnInfoURL == null) bingeOnData else abTestSettings.bingeOnInfoURL

                if (str2 == "1") {
                    val bingeOnUrl = SpannableString(this.resources.getString(R.string.app_binge_on_link))
                    // The click span and the color span both cover the whole link text.
                    // LinkMovementMethod is set so that taps on the span reach the click handler.
                    bingeOnUrl.setSpan(BingeOnLinkSpan(str9, this), 0, bingeOnUrl.length, 0)
                    val color = ContextCompat.getColor(mainActivity, R.color.search_cursor)
                    bingeOnUrl.setSpan(ForegroundColorSpan(color), 0, bingeOnUrl.length, 17)
                    // The info text is set first, then a space and the styled link are appended,
                    // so the link follows the text on the same line.
                    content.bingeOnText.text = str8
                    content.bingeOnText.movementMethod = LinkMovementMethod.getInstance()
                    content.bingeOnText.append(" ")
                    content.bingeOnText.append(bingeOnUrl)
                    AnalyticsTracker.sendGaEvent("App Info", null, "Binge On Section", "Section shown", 0)
                    content.bingeOnSection.visibility = View.VISIBLE
                    content.bingeOnDivider.visibility = View.VISIBLE
                }
            }
        }

        // A value of 0 shows "not supported". Any other value shows "supported".
        content.chromecastSupport.text = if (source.chromecast == 0) {
            getString(R.string.app_not_supported)
        } else {
            getString(R.string.app_supported)
        }

        if (source.visible == 0) {
            content.browseButton.visibility = View.GONE
        } else {
            content.browseButton.setOnClickListener(SourceClickListener(this, sourceName, source))
        }

        // The install listener is attached whether or not the install button was made visible
        // above.
        content.installButton.setOnClickListener(SourceClickListener(this, source, sourceName))

        // A single listener instance serves both the hide and the hidden button.
        val visibilityClickListener = com.google.android.material.snackbar.a_2(4, this, source)
        content.hideButton.setOnClickListener(visibilityClickListener)
        content.hiddenButton.setOnClickListener(visibilityClickListener)

        val devicesRef = sourceData.devices
        // Device rows are built only while the fragment is attached and active. removeAllViews
        // clears the previous rows first, so a rebind does not duplicate them.
        if (this.isAttachedAndActive()) {
            val from = LayoutInflater.from(mainActivity)
            content.devicesList.removeAllViews()

            // Splits the comma list and drops trailing empty entries. "a,b," gives two ids, and an
            // empty string gives none, which leaves otherDevices hidden.
            val deviceIds = source.devices.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // only the first device row hides its divider
            var canRemove = true

            deviceIds.forEach { deviceName ->
                val charSequence = deviceName
                var currentIndex = deviceName.length - 1
                var isFound = false
                var deviceIndex = 0

                // Trims characters at or below the space character from both ends. The loop first
                // advances deviceIndex past leading ones and then moves currentIndex back past
                // trailing ones, so " tv-box " becomes "tv-box".
                while (deviceIndex <= currentIndex) {
                    val isWhitespace = charSequence[if (isFound) currentIndex else deviceIndex] <= ' '

                    if (isFound) {
                        if (!isWhitespace) {
                            break
                        } else {
                            currentIndex--
                        }
                    } else if (!isWhitespace) {
                        isFound = true
                    } else {
                        deviceIndex++
                    }
                }

                val name = charSequence.subSequence(deviceIndex, currentIndex + 1).toString()

                val devices = devicesRef.device
                // Ids not found in the loaded device list are reported to Crashlytics and skipped,
                // without adding a row.
                val deviceInfo = devices.find { it.id == name }
                if (deviceInfo != null) {
                    val devicesList = (binding!!.c as DetailScrollBinding).devicesList
                    val from2 = from.inflate(
                        R.layout.app_info_device,
                        devicesList,
                        false
                    )
                    // The row is attached to the list before its children are checked. A missing
                    // child throws with the id stored in missingViewId.
                    devicesList.addView(from2)

                    var missingViewId = R.id.device_divider
                    val divider = ViewBindings.findChildViewById<View>(from2, R.id.device_divider)
                    if (divider != null) {
                        missingViewId = R.id.device_icon
                        val icon = ViewBindings.findChildViewById<ImageView>(from2, R.id.device_icon)
                        if (icon != null) {
                            val nameView = ViewBindings.findChildViewById<RobotoTextView>(from2, R.id.device_name)
                            if (nameView != null) {
                                val rowBinding = v3_2(from2 as RelativeLayout, divider, icon, nameView, 5)
                                nameView.text = deviceInfo.name
                                // Builds the placeholder drawable name from the device id with
                                // dashes turned into underscores. For example, "tv-box" becomes
                                // device_icon_tv_box, which is then looked up in this package's
                                // drawables.
                                val formattedString = "device_icon_%s".format(name.replace('-', '_'))
                                val iconResourceId = resources.getIdentifier(
                                    formattedString,
                                    "drawable",
                                    mainActivity.packageName
                                )
                                val b = DrawableTarget(icon)
                                val listener = ImageRequestListener(rowBinding, 3)
                                val requestOptions = RequestOptions().placeholder(iconResourceId)
                                // Loads the remote icon through the application context into a
                                // target that wraps the row's ImageView. The resource found above
                                // serves as the placeholder.
                                val override = Glide.with(Application.instance)
                                    .load(deviceInfo.iconURL)
                                    .apply(requestOptions)
                                    .listener(listener as RequestListener<Drawable>)
                                override.into(b)
                                if (canRemove) {
                                    (rowBinding.c as View).visibility = View.GONE
                                }
                                // After the first row is added, canRemove is false for all later
                                // rows, and return@forEach moves on to the next id.
                                canRemove = false
                                return@forEach
                            }
                            missingViewId = R.id.device_name
                        }
                    }
                    val resourceName = from2.resources.getResourceName(missingViewId)
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            resourceName
                        )
                    )
                } else {
                    // Logging an exception with FirebaseCrashlytics
                    FirebaseCrashlytics.getInstance()
                        .recordException(NullPointerException("Device info not found for $name"))
                }
            }

            (binding!!.c as DetailScrollBinding).otherDevices.visibility = if (canRemove) 8 else 0
        }
    }

    companion object {
        const val SOURCE_NONE = 0
    }

}
