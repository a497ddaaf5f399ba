/*
 * Supplies a new SearchResults built from the fragment's current sourceId every time it is
 * invoked.
 */
package app.browse

import kotlin.jvm.internal.Lambda
import viewmodel.SearchResults

class SearchResultsLambda(@JvmField val fragment: SearchResultsFragment) :
    Lambda<SearchResults>(0), () -> SearchResults {
    override fun invoke(): SearchResults {
        return SearchResults(fragment.sourceId)
    }
}
