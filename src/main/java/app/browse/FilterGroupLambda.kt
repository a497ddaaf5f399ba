package app.browse

import kotlin.jvm.internal.Lambda
import viewmodel.FilterGroup

/**
 * Builds a new FilterGroup on each call from the fragment's current value.
 */
class FilterGroupLambda(@JvmField val fragment: BrowseFragment2) :
    Lambda<FilterGroup>(0), () -> FilterGroup {
    override fun invoke(): FilterGroup {
        // filterGroupName is lateinit; reading it before it is set throws
        return FilterGroup(fragment.filterGroupName)
    }
}
