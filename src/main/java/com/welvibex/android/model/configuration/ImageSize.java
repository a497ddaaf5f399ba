package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One size an image is served in. Image file names carry it as "widthxheight", e.g.
 * poster-360x540.jpg.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageSize {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Appends the size as it appears in image file names, e.g. "360x540".
     */
    public void appendToStringBuilder(StringBuilder builder) {
        builder.append(width).append('x').append(height);
    }
}
