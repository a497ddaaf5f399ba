package com.welvibex.android.model.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user of a linked account, e.g. the Netflix profile name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkedAccountUser {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
