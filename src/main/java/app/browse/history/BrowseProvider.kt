package app.browse.history

import com.welvibex.android.model.browse.Browse

/**
 * The browse sections of one kind (movies or shows), kept in memory and in their file
 * (BrowsePageRepository).
 */
interface BrowseProvider {
    suspend fun loadBrowse(): Browse
}
