/*
 * Groups filtered videos with the filter group's name, purpose, type, request URL, a timestamp and
 * an expiry time.
 */
package com.welvibex.android.model.filtering

import app.filter2.FilterKeyType
import app.filter2.GroupKey

import com.welvibex.android.model.browse.Video

/**
 * Only filterGroupPurpose and requestUrl may be null.
 */
data class FilteredContent(
    val content: List<Video>,
    val filterGroupName: String,
    val filterGroupPurpose: GroupKey?,
    val filterGroupType: FilterKeyType,
    val requestUrl: String?,
    val timestamp: Long,
    val expirationTime: Long
)
