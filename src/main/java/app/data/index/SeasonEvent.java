package app.data.index;

/**
 * Posted after a watch action on a season succeeded.
 */
public final class SeasonEvent {
    public final long showId;
    public final long seasonId;

    public SeasonEvent(long showId, long seasonId) {
        this.showId = showId;
        this.seasonId = seasonId;
    }
}
