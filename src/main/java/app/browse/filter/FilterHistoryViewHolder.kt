/*
 * Binds one saved filter set to a row; tapping the row applies the set to the fragment's group and
 * opens a filtered list. Before applying, the parent's current filter parameters are saved as a
 * URL string on the parent. Any exception while applying or opening is recorded, and an error
 * dialog is shown. A tap does nothing unless the fragment is attached and active and its loadState
 * is not 4; a successful tap sets 4 before pushing the list.
 */
package app.browse.filter

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.InstanceIdHolder
import app.callbacks.DeviceIdentifiers
import app.util.DialogBuilderFactory
import app.filter2.FilterManagerHolder
import app.navigation.FilteredBrowseFactory
import com.google.android.gms.internal.pal.v3_2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.model.filtering.FilterSet
import com.welvibex.android.view.widgets.FilterHistoryLabel

class FilterHistoryViewHolder(binding: v3_2, val listener: FilterHistoryEventListener): RecyclerView.ViewHolder(binding.h()), View.OnClickListener {
    @JvmField val label: FilterHistoryLabel
    @JvmField val divider: View
    /**
     * Must be assigned when the row is bound, before any click, or onClick throws.
     */
    lateinit var filterSet: FilterSet

    override fun onClick(view: View) {
        val filterSet = this.filterSet
        val fragment = listener.fragment
        if (fragment.isAttachedAndActive && fragment.loadState != 4) {
            val parent = fragment.requireParentFragment() as FilteringFragment
            val filterParams = FilterManagerHolder.instance.getParams(parent.filterGroupName, true) as HashMap<String, String>
            // Each parameter of the group is appended as a query pair on the base URI.
            val original = Uri.parse(DeviceIdentifiers.tokenSalt).buildUpon()
            for ((key, value) in filterParams) {
                original.appendQueryParameter(key, value)
            }
            // keep the parent's current filter as a URL
            parent.sourceFilterBackup = original.build().toString()
            try {
                // This check on the group name decides which set of filter keys is applied.
                if (com.bumptech.glide.c_2.p(fragment.filterGroupName)) {
                    fragment.applyFilterSetToFavoritesGroup(filterSet)
                } else {
                    fragment.applyFilterSetToNetworkGroup(filterSet)
                }

                // open the filtered list for the selected set
                var title = "All Apps"
                // A null or empty name falls back to the fixed title.
                if (filterSet.name != null && filterSet.name != "") {
                    title = filterSet.name
                }
                val browse = FilteredBrowseFactory.create(title, fragment.filterGroupName)

                // State 4 is set before pushing, so repeated taps and the search action do nothing
                // afterwards.
                fragment.updateLoadState(fragment.mainActivity, 4)
                fragment.mainActivity.pushFragment(browse)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)

                val dialog = DialogBuilderFactory.createErrorDialog(fragment.activity, "Could not get default filter values")
                InstanceIdHolder.instance.configure(dialog, fragment, null)
                dialog.show()
            }
        }
    }

    init {
        binding.h().setOnClickListener(this)
        label = binding.e as FilterHistoryLabel
        divider = binding.c as View
    }
}
