package episodes;

import com.welvibex.android.model.show.EpisodeShow;
import com.welvibex.android.view.widgets.EpisodeCell;

import panel.PanelStateListener;

/**
 * Keeps the folded or unfolded state of an episode cell's source panel in its episode, so the
 * panel comes back the same way when the cell is bound again. Kind 0 is the panel of the sources
 * that play on this device, kind 1 the panel of the other sources.
 */
public final class StateChangeListener implements PanelStateListener {
    public final EpisodeCell cell;
    public final int kind;

    public StateChangeListener(EpisodeCell cell, int kind) {
        this.cell = cell;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(int state) {
        EpisodeShow episode = cell.episode;
        if (episode == null) {
            return;
        }
        switch (kind) {
            case 0:
                episode.setCsp_state(state);
                return;
            case 1:
                episode.setIsp_state(state);
                return;
            default:
                throw new IllegalStateException("No source panel of kind " + kind);
        }
    }
}
