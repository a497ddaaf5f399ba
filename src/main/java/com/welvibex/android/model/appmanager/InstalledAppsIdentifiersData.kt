/*
 * Holds two id lists, a timestamp and a mutable dirty flag; Jackson binds the named JSON
 * properties through the annotated constructor parameters.
 */
package com.welvibex.android.model.appmanager

import com.fasterxml.jackson.annotation.JsonProperty

class InstalledAppsIdentifiersData(@param:JsonProperty("combinedAppsIds")
                                   val combinedAppsIds: ArrayList<Long>,
                                   @param:JsonProperty("deployedOnlyAppsIds")
                                   val deployedOnlyAppsIds: ArrayList<Long>,
                                   @param:JsonProperty("timestamp")
                                   val timestamp: Long,
                                   @param:JsonProperty("dirty")
                                   var dirty: Boolean) {
    /**
     * Only the two id lists are compared, so instances that differ in timestamp or dirty still
     * count as equal; any other type falls back to Any's identity check.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is InstalledAppsIdentifiersData) {
            super.equals(other)
        } else {
            combinedAppsIds == other.combinedAppsIds && deployedOnlyAppsIds == other.deployedOnlyAppsIds
        }
    }
}
