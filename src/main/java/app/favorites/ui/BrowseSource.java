/*
 * Two constants, RECOMMENDATIONS and SEARCH_RESULTS, with ordinals 0 and 1.
 */
package app.favorites.ui;

public enum BrowseSource {
    RECOMMENDATIONS, SEARCH_RESULTS
}
