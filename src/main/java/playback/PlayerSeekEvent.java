package playback;

/**
 * Posted by AnalyticsEvents.postSeek.
 */
public final class PlayerSeekEvent {
}
