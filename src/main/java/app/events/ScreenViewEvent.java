package app.events;

/**
 * Posted when a filter screen page is shown.
 */
public final class ScreenViewEvent {
    public final String screenName;

    public ScreenViewEvent(String screenName) {
        this.screenName = screenName;
    }
}
