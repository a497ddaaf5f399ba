package app.episodes;

/**
 * Set on episode cells to follow their expansion: the show detail screen's EpisodeExpandListener
 * receives the expanded cell and the slide progress of its animation.
 */
public interface ProgressProvider {
}
