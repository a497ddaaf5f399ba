/*
 * Records an edit on one source: the requested in-my-apps status, the actual one if known, and any
 * error.
 */
package com.welvibex.android.model.appmanager

data class AppsEditState(val actionSourceId: Long, val actionSourceName: String,
                         val requestedInMyApps: Boolean, val inMyApps: Boolean?, var error: Throwable?)
