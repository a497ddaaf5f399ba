/*
 * Holds one image URL that ImageLoader's listeners write and reuse.
 */
package app.ads2;

public interface CachedImageUrlHolder {
    String getCachedImageUrl();

    void setCachedImageUrl(String imageUrl);
}
