package listeners;

/**
 * Told when one phase of the poster transition (PosterTransition) is over: the flight to a detail
 * screen, the fade after it, the flight back, or the fade after going back.
 */
public interface HeaderListener {
    void onAnimationEnd();
}
