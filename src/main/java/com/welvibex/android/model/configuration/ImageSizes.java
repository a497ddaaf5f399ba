/*
 * Image size lists for five image kinds, filled by setters. getSizesByImageType picks the list for
 * a given ImageType and throws instead of returning null.
 */
package com.welvibex.android.model.configuration;

import java.util.List;

import app.ads2.ImageType;

public class ImageSizes {

    private List<ImageSize> backdrop;
    private List<ImageSize> banner;
    private List<ImageSize> clip;
    private List<ImageSize> episode;
    private List<ImageSize> poster;

    public List<ImageSize> getBackdrop() {
        return backdrop;
    }

    public List<ImageSize> getBanner() {
        return banner;
    }

    public List<ImageSize> getClip() {
        return clip;
    }

    public List<ImageSize> getEpisode() {
        return episode;
    }

    public List<ImageSize> getPoster() {
        return poster;
    }

    /**
     * Each known type returns its list or throws IllegalArgumentException when that list was never
     * set, so callers get either a non-null list or an exception.
     */
    public List<ImageSize> getSizesByImageType(ImageType imageType) {
        switch (imageType) {
            case poster:
                if( poster == null ) {
                    throw new IllegalArgumentException("ImageSizes: null sizes list for type " + imageType);
                }
                return poster;
            case backdrop:
                if( backdrop == null ) {
                    throw new IllegalArgumentException("ImageSizes: null sizes list for type " + imageType);
                }
                return backdrop;
            case banner:
                if( banner == null ) {
                    throw new IllegalArgumentException("ImageSizes: null sizes list for type " + imageType);
                }
                return banner;
            case episode:
                if( episode == null ) {
                    throw new IllegalArgumentException("ImageSizes: null sizes list for type " + imageType);
                }
                return episode;
            case clip:
                if( clip == null ) {
                    throw new IllegalArgumentException("ImageSizes: null sizes list for type " + imageType);
                }
                return clip;
        }
        // Reached for any ImageType constant without a case above; a null imageType throws a
        // NullPointerException at the switch before this line.
        throw new IllegalArgumentException("ImageSizes: unknown type of  sizes requested: " + imageType);
    }

    public void setBackdrop(List<ImageSize> backdrop) {
        this.backdrop = backdrop;
    }

    public void setBanner(List<ImageSize> banner) {
        this.banner = banner;
    }

    public void setClip(List<ImageSize> clip) {
        this.clip = clip;
    }

    public void setEpisode(List<ImageSize> episode) {
        this.episode = episode;
    }

    public void setPoster(List<ImageSize> poster) {
        this.poster = poster;
    }
}
