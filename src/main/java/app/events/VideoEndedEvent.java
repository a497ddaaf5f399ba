package app.events;

/**
 * Posted when the Cast receiver reports that the video ended.
 */
public final class VideoEndedEvent {
}
