package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The A/B test group the server puts this user or device in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ABTest {

    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
