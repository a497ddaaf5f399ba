package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A device a source plays on. id is the name sources list in their devices field (e.g.
 * "android"), name its label and iconURL its icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Device {

    private String id;
    private String name;
    private String iconURL;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }
}
