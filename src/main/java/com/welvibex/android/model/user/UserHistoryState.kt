package com.welvibex.android.model.user

/**
 * Pairs optional UserHistory data with a nullable error that can be reassigned.
 */
data class UserHistoryState(
        val data: UserHistory?,
        var error: Throwable?)
