/*
 * Holds one favorited title as a plain mutable bean, and serves as a CachedImageUrlHolder so an
 * image URL can be stored on it and read back through the interface methods. Most setters store
 * their argument unchanged. setCreation_date is the exception: it turns a seconds count into a
 * Date. Several getters carry @JsonIgnore, which leaves those properties out of Jackson's handling
 * of this class.
 */
package com.welvibex.android.model.favorite;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.Video;

import java.util.Date;

import app.ads2.CachedImageUrlHolder;

public class Favorite extends ObjectWithId implements CachedImageUrlHolder {

    private String auto_add;
    private String cachedImageUrl;
    /**
     * Null until setCreation_date runs. After that it is never null, since that setter always
     * builds a new Date.
     */
    private Date creation_date;
    private String description;
    private String premiere_date;
    private String release_date;
    private String text;
    private int total_episodes;
    private String total_unread;
    private String url;
    private Video.VideoType videoType;

    @JsonIgnore
    public String getAuto_add() {
        return auto_add;
    }

    @Override
    public String getCachedImageUrl() {
        return cachedImageUrl;
    }

    public Date getCreation_date() {
        return creation_date;
    }

    public String getDescription() {
        return description;
    }

    public String getPremiere_date() {
        return premiere_date;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getText() {
        return text;
    }

    @JsonIgnore
    public int getTotal_episodes() {
        return total_episodes;
    }

    @JsonIgnore
    public String getTotal_unread() {
        return total_unread;
    }

    public String getUrl() {
        return url;
    }

    public Video.VideoType getVideoType() {
        return videoType;
    }

    public void setAuto_add(String auto_add) {
        this.auto_add = auto_add;
    }

    @Override
    public void setCachedImageUrl(String cachedImageUrl) {
        this.cachedImageUrl = cachedImageUrl;
    }

    /**
     * The argument is taken as seconds and multiplied by 1000 because Date expects milliseconds,
     * so 1,500,000,000 becomes 1,500,000,000,000 ms. The getter returns the Date, not the original
     * number.
     */
    public void setCreation_date(long creation_date) {
        this.creation_date = new Date(creation_date * 1000);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPremiere_date(String premiere_date) {
        this.premiere_date = premiere_date;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTotal_episodes(int total_episodes) {
        this.total_episodes = total_episodes;
    }

    public void setTotal_unread(String total_unread) {
        this.total_unread = total_unread;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoType(Video.VideoType videoType) {
        this.videoType = videoType;
    }
}
