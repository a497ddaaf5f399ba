package com.welvibex.android.model.user

/**
 * Pairs an optional User with an optional error, both read-only.
 */
data class UserAuthState(
        val user: User?,
        val error: Throwable?)
