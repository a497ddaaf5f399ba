package com.welvibex.android.model.user

/**
 * Wraps a single nullable error as the state's only field.
 */
data class PasswordResetState(
        val error: Throwable?)
