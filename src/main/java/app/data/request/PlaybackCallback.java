/*
 * Single-method callback that is passed through to the source handlers' constructors.
 */
package app.data.request;

public interface PlaybackCallback {
    void onComplete2();
}
