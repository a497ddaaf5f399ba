package app.ui2;

/**
 * A screen that lists content (a browse grid or a pager of them). Back navigation from a filtered
 * list returns to the nearest such screen, and going back from one runs the activity's deferred
 * back handling (FragmentHostActivity.handleBackNavigation).
 */
public interface ListContentHost {
}
