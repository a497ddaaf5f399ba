/*
 * Requests user history from userHistorySource, passing 0 and maxItems along with the given
 * params.
 */
package app.browse.history

import com.welvibex.android.model.user.UserHistory

suspend fun UserHistoryRepository2.fetchInitialHistory(maxItems: Int, params: Map<String, String>): UserHistory {
  return userHistorySource.loadUserHistory(0, maxItems, params)
}
