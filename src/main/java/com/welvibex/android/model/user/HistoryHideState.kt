/*
 * Pairs a history item id with a nullable error that can be reassigned.
 */
package com.welvibex.android.model.user

data class HistoryHideState(
        val historyItemId: Long,
        var error: Throwable?)
