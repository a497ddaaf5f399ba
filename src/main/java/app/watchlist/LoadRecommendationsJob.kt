/*
 * Fills the recommendations state by doing a full refresh when one is asked for or nothing is
 * loaded yet, and otherwise by loading one more page onto the existing state. Results and errors
 * are posted to recommendations, and endReached is set once a load returns nothing.
 */
package app.watchlist

import androidx.lifecycle.viewModelScope
import app.continuations.RecommendationPageLoader
import app.continuations.RecommendationsManager
import app.continuations.RefreshRecommendationsCoroutine
import com.welvibex.android.model.user.RecommendationsState
import com.welvibex.android.viewmodel.watchlist.RecommendationsViewModel
import java.util.concurrent.CancellationException

suspend fun RecommendationsViewModel.LoadRecommendationsJob(refresh: Boolean, page: Int) {
    try {
        val currentState = recommendations.value
        val recsRepo = watchlistRepository as RecommendationsManager
        val recs = currentState?.recommendations
        // A missing state, a missing list or an empty list each force a refresh, whatever refresh
        // says.
        if (refresh || currentState == null || recs == null || recs.recommendation.isEmpty()) {
            val recommendations = RefreshRecommendationsCoroutine(recsRepo, refresh, page).run(viewModelScope)

            endReached = recommendations.recommendation.isEmpty()

            this.recommendations.postValue(RecommendationsState(recommendations, null))

        }
        else {
            // A null page ends the call without posting anything.
            val newRecs = RecommendationPageLoader(recsRepo, page).load(viewModelScope) ?: return
            if (newRecs.isEmpty()) endReached = true
            currentState.error = null
            // The same state object is posted again, with only its error cleared.
            recommendations.postValue(currentState)
        }
    }
    catch (ce: Throwable) {
        val existingState = recommendations.value
        // A failed refresh drops the old recommendations. A cancellation, or a failed page load,
        // keeps them and attaches the error.
        if (ce !is CancellationException && refresh) {
            recommendations.postValue(RecommendationsState(null, ce))
        }
        else {
            recommendations.postValue(RecommendationsState(existingState?.recommendations, ce))
        }
    }
}
