/*
 * Tells whether the search list shows history or search results.
 */
package search;

public enum ListMode {
    history, search_results;

    ListMode() {
    }
}
