package app.browse.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.filter.FilterView
import app.filter2.FilterManagerHolder
import app.ui2.ScrollEdgeEffectFactory
import app.ui2.ScrollableFragment
import com.welvibex.android.view.MainActivity
import com.welvibex.androidapp.R

/**
 * "Filter settings" page of the filter screen: every filter of the group with what it is set to.
 * Tapping a filter opens its picker (FilterEventListener); a picked value is written into the group
 * and its row updated (FilterChangeListener). The filtered list is opened from the parent's bar.
 */
class FilterSettingsFragment : ScrollableFragment() {

    lateinit var filterGroupName: String

    @JvmField
    var adapter: FilterSettingsAdapter? = null

    /**
     * The picker dialog open for a filter, if any; cleared when the dialog closes.
     */
    @JvmField
    var activePicker: FilterView? = null

    private var root: RelativeLayout? = null
    private var list: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "filterGroup" argument is required; a missing value fails here.
        filterGroupName = requireArguments().getString("filterGroup")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the pager attaches the returned root itself.
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.filter_settings, null, false)
        val contentView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.content_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content_view))
        root = view as RelativeLayout
        list = contentView
        setupAdLayout(view, mainActivity, inflater, savedInstanceState)

        adapter = FilterSettingsAdapter(FilterEventListener(this))
        contentView.apply {
            edgeEffectFactory = ScrollEdgeEffectFactory(this@FilterSettingsFragment)
            layoutManager = LinearLayoutManager(context)
            adapter = this@FilterSettingsFragment.adapter
        }
        return view
    }

    override fun attach2(activity: MainActivity) {
        super.attach2(activity)
        onLoadStart(activity)
    }

    /**
     * Shows the filters of the group as they are set now; the configuration they need is loaded
     * before the activity attaches the page.
     */
    override fun onLoadStart(activity: MainActivity) {
        adapter!!.setItems(FilterManagerHolder.instance.getFilters(filterGroupName).filters)
        updateViewState(activity, false)
    }

    override fun onLoadFinish(activity: MainActivity) = onLoadStart(activity)

    override fun onDestroyView() {
        super.onDestroyView()
        // A picker left open would write into a page that is gone.
        activePicker?.dialog?.dismiss()
        activePicker = null
        list!!.adapter = null
        adapter = null
        list = null
        root = null
    }

    /**
     * Auto-scroll is on only while the parent's pager shows this page (page 0).
     */
    override fun isAutoScroll(): Boolean {
        val parent = (parentFragment as FilteringFragment?) ?: throw IllegalStateException("Fragment is not attached to parent")
        return parent.binding!!.pager.currentItem == 0
    }

    override fun getContent(): Any? = root

    override fun getScrollView(): View? = list

    // the parent's sliding tabs are revealed on scrolling
    override fun getToolbarView(): View = (requireParentFragment() as FilteringFragment).binding!!.slidingTabs

    override fun size2(): Int = resources.getDimension(R.dimen.sliding_tabs_height).toInt()

    override fun getItemCount(): Int = adapter!!.itemCount

    // A page of the filter screen, whose pager already lies below the toolbar and the tabs.
    override fun isMainScreen(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.filter_settings

    // A group always has filters, so the page has no empty state.
    override fun getEmptyIconRes(): Int? = null

    override fun getEmptyTitleRes(): Int? = null

    override fun getEmptyDescription(): String? = null

    override fun getAdView(): View? = null

    override fun getKey(): String = "Filter Settings"

    companion object {
        const val INITIAL_STATE = 0
    }
}
