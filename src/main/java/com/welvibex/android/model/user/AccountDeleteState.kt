/*
 * Wraps a single nullable error as its only field.
 */
package com.welvibex.android.model.user

data class AccountDeleteState(
        val error: Throwable?)
