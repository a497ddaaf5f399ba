package app.data.index;

/**
 * Posted after a queued season watch change was sent. The season number is passed widened to long
 * and kept as the int it is.
 */
public final class EpisodeEvent {
    public final long showId;
    public final int seasonNumber;

    public EpisodeEvent(long showId, long seasonNumber) {
        this.showId = showId;
        this.seasonNumber = (int) seasonNumber;
    }
}
