/*
 * Describes one playback source of a video, read from JSON with unknown keys skipped. Its getters
 * and setters keep the snake_case names of the keys they map to, such as ad_tag_url and
 * video_file_url. Next to the plain string fields it carries an optional add-on object read from
 * the "add-on" key. Hashing goes by the id inherited from ObjectWithId.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvibex.android.model.ObjectWithId;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Source extends ObjectWithId {

    @Override
    public int hashCode() {
        // The hash is the id cast to int, so sources with the same id hash alike.
        return (int)getId();
    }

    public String getAd_tag_url() {

        return ad_tag_url;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getIos_url() {
        return ios_url;
    }

    public String getLabel() {
        return label;
    }

    public String getPixel_url() {
        return pixel_url;
    }

    public String getRoku_external_url() {
        return roku_external_url;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
    public String getVideo_file_url() {
        return video_file_url;
    }

    public void setAd_tag_url(String ad_tag_url) {
        this.ad_tag_url = ad_tag_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPixel_url(String pixel_url) {
        this.pixel_url = pixel_url;
    }

    public void setRoku_external_url(String roku_external_url) {
        this.roku_external_url = roku_external_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_file_url(String video_file_url) {
        this.video_file_url = video_file_url;
    }

    private String ad_tag_url;

    private String android_url;

    private String ios_url;

    private String label;

    private String pixel_url;

    private String roku_external_url;

    private String type;

    private String url;

    private String video_file_url;

    /**
     * The JSON key holds a hyphen, so the property name is given here; the field stays null when
     * the key is absent.
     */
    @JsonProperty("add-on")
    @Nullable
    public SourceAddOn add_on;
}
