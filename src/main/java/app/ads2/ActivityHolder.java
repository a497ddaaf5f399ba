package app.ads2;

/**
 * Waits for a request started from a screen; when the request has finished, the screen is brought
 * up to date if it is still shown.
 */
public interface ActivityHolder {
    void refreshIfAttached();
}
