/*
 * Lists the four states a browse screen can be in.
 */
package app.browse;

public enum ScreenState {
    INITIAL_LOADING,
    SHOWING_CONTENT,

    SHOWING_ERROR,
    NAVIGATING_OUT
}
