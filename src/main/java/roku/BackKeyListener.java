package roku;

/**
 * Set on the Roku search field; releasing Back while the keyboard is up hands the key to it.
 */
public interface BackKeyListener {
}
