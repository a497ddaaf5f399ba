package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A genre as the filters offer it: id is the value sent in the genre filter, name the label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Genre {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
