package u3;

import java.util.Map;

/**
 * A season's cached watched state with the watch-state bytes of its episodes, keyed by episode id
 * (bits 0-1 of each byte keep the watched value).
 */
public final class EpisodeWatchState {
    public Boolean state;
    public Map<Long, Byte> entries;

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
