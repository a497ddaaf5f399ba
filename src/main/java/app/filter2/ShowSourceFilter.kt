/*
 * Turns a source filter's mode and value into a concrete list of source ids, and lets callers test
 * sources against that list. The list is rebuilt whenever mode or value may have changed: at
 * construction, after restoring from a parcel, on reset and on setValue. Rebuilding needs
 * SourcesStorageHolder to have loaded the sources, and mode 1 also needs DataManager's MySources.
 * matchesAny reads the list, except in mode 2, where it accepts every source.
 */
package app.filter2

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.data.storage.SourcesStorageHolder
import com.welvibex.android.model.browse.Source
import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.model.user.MySources
import app.config.DataManager
import app.data.request.SourceLauncher

class ShowSourceFilter(sources: Sources): SourceFilter(sources) {
    @JvmField
    val availableSourceIds = ArrayList<Long>()
    init {
        recalcAvailableSources()
    }

    /**
     * In mode 2 the superclass value is used; in every other mode the result is derived from
     * availableSourceIds rather than from the stored value.
     */
    override fun getSelectedValue(): String? {
        if (mode == 2) return super.getSelectedValue()
        return kotlin.jvm.internal.k_2.t(availableSourceIds)
    }

    override fun readFromParcel(parcel: Parcel) {
        // The id list is not restored here but rebuilt from the state the superclass has just
        // restored.
        super.readFromParcel(parcel)
        recalcAvailableSources()
    }

    override fun reset() {
        super.reset()
        // the super constructor may reset before this list is initialised
        if (availableSourceIds != null) {
            recalcAvailableSources()
        }
    }

    override fun setValue(value: String) {
        super.setValue(value)
        recalcAvailableSources()
    }

    /**
     * Mode 2 accepts anything, even null; otherwise null or an empty list gives false, and the
     * first source whose id is in the list gives true. Each check scans the whole id list.
     */
    fun matchesAny(sources: List<Source>?): Boolean {
        if (mode == 2) return true
        if (sources == null) return false

        for (source in sources) {
            if (availableSourceIds.contains(source.id)) return true
        }
        return false
    }

    fun recalcAvailableSources() {
        availableSourceIds.clear()
        // This throw is outside the try, so missing sources reach the caller, including the
        // constructor, and leave the list empty.
        val sources: Sources = SourcesStorageHolder.INSTANCE.loadSources(null, false) ?: throw java.lang.IllegalStateException("ShowSourceFilter.recalcAvailableSources:  sources are not loaded")

        // Any failure inside the when, such as missing MySources or a non-numeric option value, is
        // only recorded and swallowed, leaving whatever ids were added before it. A mode other
        // than 0 to 3 leaves the list empty.
        try {
            when (mode) {
                // every configured source
                0 -> {
                    for (source in sources.source) {
                        availableSourceIds.add(source.id)
                    }
                }
                // the user's own sources
                1 -> {
                    val mySources: MySources = DataManager.getInstance().mySources ?: throw java.lang.IllegalStateException("ShowSourceFilter.recalcAvailableSources:  MySources are not loaded")

                    for (source in mySources.source) {
                        availableSourceIds.add(source.id)
                    }
                }
                // sources whose type is not subscription, cable or pay
                2 -> {
                    for (source in sources.source) {
                        val plugins = SourceLauncher.plugins
                        val type = source.type
                        // These are case-sensitive substring checks, so any type containing "pay"
                        // anywhere is skipped.
                        if (!type.contains("sub") && !type.contains("cable") && !type.contains("pay")) availableSourceIds.add(source.id)
                    }
                }
                // the ids listed in the filter value
                3 -> {
                    // For example, " 3, 7 ,12," trims to "3, 7 ,12,", splits to ["3","7","12",""],
                    // and the trailing empty entry is dropped.
                    val sourceIds = value.trim { it <= ' ' }.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
                    for (option in SourceFilter.sources.filterIsInstance<FilterOption>()) {
                        // Ids are compared as strings, so "07" does not match an option valued
                        // "7".
                        if (sourceIds.contains(option.value)) availableSourceIds.add(option.value.toLong())
                    }
                }
            }
        }
        catch (e: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ShowSourceFilter> = android.support.v4.media.ItemListener(29) as Parcelable.Creator<ShowSourceFilter>
    }
}
