/*
 * Distinguishes local from remote playback; remote playback skips fullscreen handling.
 */
package app.ads;

public enum PlaybackTarget {
    LOCAL, REMOTE,
}
