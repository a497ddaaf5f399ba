/*
 * Image kinds, each carrying the file-name prefix that ImageRequestState puts before the size.
 */
package app.ads2;

public enum ImageType {
    poster("poster-"),
    backdrop("backdrop-"),
    banner("banner-"),
    episode("episode-image-"),
    clip("clip-image-");

    public final String prefix;

    ImageType(String prefix) {
        this.prefix = prefix;
    }

}
