/*
 * Pairs optional source data with a reassignable error and a progress flag.
 */
package com.welvibex.android.model.appmanager

data class SourceState(val sourceData: SourceData?, var error: Throwable?, val progress: Boolean)
