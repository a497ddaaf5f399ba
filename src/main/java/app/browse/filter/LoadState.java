/*
 * Four phases a loading screen can be in: initial load, showing content, showing an error,
 * navigating out.
 */
package app.browse.filter;

public enum LoadState {
    INITIAL_LOADING,
    SHOWING_CONTENT,
    SHOWING_ERROR,
    NAVIGATING_OUT
}
