package panel;

/**
 * What an AdvScrollView is told its measured size through: the listener holds the size function
 * that the scroll view calls when its size changes.
 */
public interface SizeChangeListener {
}
