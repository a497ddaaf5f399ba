/*
 * Pairs optional apps data with a reassignable error and a progress flag.
 */
package com.welvibex.android.model.appmanager

data class AppsDataState(val appsData: AppsData?, var error: Throwable?, val progress: Boolean)
