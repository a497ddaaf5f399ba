/*
 * Mutable cache record that pairs a signature with an optionally decoded Bitmap. The loaders in
 * SourceImageCache compare the signature with the caller's value before they reuse the bitmap.
 * Equality and hashing cover both fields.
 */
package app.cache;

import android.graphics.Bitmap;

public final class StorageEntry {
    /**
     * Null until a loader decodes the file, and cleared when the signature changes.
     */
    public Bitmap bitmap = null;
    public long signature;

    public StorageEntry(long j8) {
        this.signature = j8;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageEntry)) {
            return false;
        }
        StorageEntry storageEntry = (StorageEntry) obj;
        return com.bumptech.glide.e_2.j(this.bitmap, storageEntry.bitmap) && this.signature == storageEntry.signature;
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap2 = this.bitmap;
        return Long.hashCode(this.signature) + ((bitmap2 == null ? 0 : bitmap2.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "StorageEntry(bitmap=" + this.bitmap + ", signature=" + this.signature + ")";
    }
}
