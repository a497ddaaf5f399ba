package app.favorites.ui

/**
 * The number of browse cells whose entry fade-in is running (EntryAnimationListener counts them).
 * The watchlist starts a new entry animation only when none runs.
 */
object FavoritesAnimationState {
    @JvmField
    var activeCount = 0
}
