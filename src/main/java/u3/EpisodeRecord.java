package u3;

import app.util.DialogBuilderFactory;

/**
 * One show's entry in the show watch-state cache (app.data.cache.WatchStateCache): the flags byte
 * that keeps the favorite value (bits 2-3) and the watched state, where null means unknown.
 */
public class EpisodeRecord {
    public byte flags;
    public Boolean state;

    /**
     * The favorite value kept in flags.
     */
    public final Boolean getFlag() {
        return DialogBuilderFactory.decodeFlagBits(flags);
    }

    public final Boolean getState() {
        return state;
    }

    public final void setState(Boolean state) {
        this.state = state;
    }
}
