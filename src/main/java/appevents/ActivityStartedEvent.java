package appevents;

/**
 * Posted by the Application after it started an activity.
 */
public final class ActivityStartedEvent {
}
