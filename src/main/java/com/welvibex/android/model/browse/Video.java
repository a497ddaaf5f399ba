/*
 * Common base for browse videos: an id from ObjectWithId plus a content type and a cached image
 * url, which implements CachedImageUrlHolder. Subclasses must name their VideoType and may fix
 * getType. Members marked JsonIgnore are computed views and are left out of JSON.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.model.ObjectWithId;

import app.ads2.CachedImageUrlHolder;

public abstract class Video extends ObjectWithId implements CachedImageUrlHolder {

    @Override
    public String getCachedImageUrl() {
        return cachedImageUrl;
    }

    @JsonIgnore
    public String getCellName()
    {
        // The cell label is the plain name.
        return getName();
    }

    public Type getType() {
        return type;
    }

    @Override
    public void setCachedImageUrl(String cachedImageUrl) {
        this.cachedImageUrl = cachedImageUrl;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @JsonIgnore
    public abstract VideoType getVideoType();

    @JsonIgnore
    public int getVideoCount()
    {
        // Each video counts as one item unless a subclass says otherwise.
        return 1;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints both own fields, then the ObjectWithId text.
        return String.format("Video{type=%s, cachedImageUrl='%s', super=%s}", type, cachedImageUrl, super.toString());
    }

    public enum Type {
        show,
        movie,
        episode,
        clip,
        trailer,
        live_stream,
        season
    }

    public enum VideoType {
        tv, movie, episode;
    }

    private Type type;
    private String cachedImageUrl;
}
