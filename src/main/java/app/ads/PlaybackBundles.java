/*
 * Reads typed values back from a saved-state Bundle: the playback target under playback_location
 * and the browse source under current_content.
 */
package app.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.favorites.ui.BrowseSource;

import java.io.Serializable;

public abstract class PlaybackBundles {

    public static Serializable getPlaybackLocation(@NonNull Bundle saved) {
        return saved.getSerializable("playback_location", PlaybackTarget.class);
    }

    public static Serializable getCurrentContent(@NonNull Bundle saved) {
        return saved.getSerializable("current_content", BrowseSource.class);
    }
}
