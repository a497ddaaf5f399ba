package app.ads2;

/**
 * A screen that takes back presses itself: when going back from it to the screen right below, the
 * press goes through the activity's back dispatcher (FragmentHostActivity.handleBackNavigation)
 * instead of popping the back stack directly.
 */
public interface BackPressAware {
}
