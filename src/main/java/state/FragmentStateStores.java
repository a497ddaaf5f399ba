package state;

/**
 * Holds the one FragmentStateStore of the process.
 */
public final class FragmentStateStores {
    public static final FragmentStateStore instance = new FragmentStateStore();

    private FragmentStateStores() {
    }
}
