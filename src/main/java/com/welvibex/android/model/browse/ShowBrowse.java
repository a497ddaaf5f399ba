/*
 * Browse entry for a show: a Video with a genre list whose type and video type are fixed. Jackson
 * skips unknown keys when reading and leaves out null fields when writing.
 */
package com.welvibex.android.model.browse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShowBrowse extends Video {

    public List<String> getGenre() {
        return genre;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
    }

    @Override
    public Type getType() {
        // Always reports show, whatever the inherited type field holds.
        return Type.show;
    }

    @Override
    public VideoType getVideoType() {
        // Always reports tv.
        return VideoType.tv;
    }

    private List<String> genre;

}
