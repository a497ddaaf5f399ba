/*
 * Lazily yields the apps that have no logo, in list order, checking each logo only when iteration
 * reaches it.
 */
package app.appmanager2

import app.appmanager.SourceListItem
import com.welvibex.android.model.appmanager.AppsData

class MissingIconSequence(private val appsData: AppsData) {
    fun sequence(): Sequence<SourceListItem> = sequence {
        appsData.apps.forEach {
            if (it.logo == null) {
                yield(it)
            }
        }
    }
}
