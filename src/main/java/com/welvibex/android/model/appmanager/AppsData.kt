/*
 * Groups the sources, the user's own sources, the list items, a timestamp and an optional user id
 * into one data class value.
 */
package com.welvibex.android.model.appmanager

import app.appmanager.SourceListItem
import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.model.user.MySources

data class AppsData(val sources: Sources, val myApps: MySources, val apps: ArrayList<SourceListItem>,
                    val timestamp: Long, val userId: String?)
