package app.appmanager;

/**
 * The screen that hears of taps on the app rows of the app manager list (AppManagerFragment): the
 * row opens the app's catalogue, its overflow frame the app's options.
 */
public interface SourceEventListener {
}
