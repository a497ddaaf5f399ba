package com.welvibex.android.model.browse;

/**
 * A section's response_definition: type names the kind of items its response holds (show,
 * movie, history, episode, or a trending or similars path).
 */
public class SectionResponseDefinition {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
