package panel;

/**
 * Told when a collapsing panel is folded (0) or unfolded (1).
 */
public interface PanelStateListener {
    void onStateChanged(int state);
}
