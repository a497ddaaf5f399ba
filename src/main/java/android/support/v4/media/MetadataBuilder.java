/*
 * Builds up a metadata Bundle, starting empty or from a copy of an existing MediaMetadataCompat,
 * and rejects string puts for keys registered with another value type.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.collection.SimpleArrayMap;
import app.strings.StringHelper;

public final class MetadataBuilder {
    public final Bundle bundle;

    public MetadataBuilder() {
        this.bundle = new Bundle();
    }

    /**
     * Puts go to the new Bundle rather than the source's mBundle; its class loader is set before
     * any use.
     */
    public MetadataBuilder(MediaMetadataCompat mediaMetadataCompat) {
        Bundle bundle = new Bundle(mediaMetadataCompat.mBundle);
        this.bundle = bundle;
        MediaSessionCompat.ensureClassLoader(bundle);
    }

    /**
     * Keys missing from METADATA_KEYS_TYPE are always accepted. A registered key is accepted only
     * if its type code is 1; any other code throws IllegalArgumentException naming the key.
     */
    public final void putString(String str, String str2) {
        SimpleArrayMap simpleArrayMap = MediaMetadataCompat.METADATA_KEYS_TYPE;
        if (!simpleArrayMap.containsKey(str) || ((Integer) simpleArrayMap.get(str)).intValue() == 1) {
            this.bundle.putCharSequence(str, str2);
            return;
        }
        throw new IllegalArgumentException(StringHelper.concat("The ", str, " key cannot be used to put a String"));
    }
}
