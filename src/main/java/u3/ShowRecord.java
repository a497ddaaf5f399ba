package u3;

import java.util.Map;

/**
 * A show's cached watch state with the watch states of its seasons, keyed by season number.
 */
public final class ShowRecord extends EpisodeRecord {
    public Map<Integer, EpisodeWatchState> entries;
}
