package com.welvibex.android.model.user

/**
 * Pairs optional Recommendations with a nullable error that can be reassigned.
 */
data class RecommendationsState(
        val recommendations: Recommendations?,
        var error: Throwable?) {
}
