/*
 * Mutable holder for one cast target's display data: a name, a string id and an icon resource int,
 * all set through the constructor and changeable later by the setters.
 */
package com.welvibex.android.model.chromecast;

public class ChromecastDeviceInfo {
    private String id;
    private String name;
    private int iconId;

    /**
     * The constructor takes the name before the id, the reverse of the field order, so callers
     * must pass them in that order.
     */
    public ChromecastDeviceInfo(String name, String id, int iconId) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
