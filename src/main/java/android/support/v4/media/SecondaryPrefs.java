/*
 * Static helpers for the media URI on a platform MediaDescription; setting is delegated to
 * PageChangeListener, while reading calls the platform directly.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.net.Uri;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;

public abstract class SecondaryPrefs {
    @DoNotInline
    public static void setMediaUri(MediaDescription.Builder builder, @Nullable Uri uri) {
        PageChangeListener.setMediaUri(builder, uri);
    }

    @DoNotInline
    @Nullable
    public static Uri getMediaUri(MediaDescription mediaDescription) {
        return mediaDescription.getMediaUri();
    }
}
