package r3;

/**
 * Posted when a main tab is shown.
 */
public final class TabChangeEvent {
    public final String tabName;

    public TabChangeEvent(String tabName) {
        this.tabName = tabName;
    }
}
