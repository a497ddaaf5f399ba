/*
 * Holder for a page of clips: the clip list and a total count, set and read through plain
 * accessors.
 */
package com.welvibex.android.model.clip;

import java.util.ArrayList;

public class Clips {
    private ArrayList<Clip> clips;
    private int total;

    public ArrayList<Clip> getClip() {
        return clips;
    }

    public int getTotal() {
        return total;
    }

    public void setClip(ArrayList<Clip> clips) {
        this.clips = clips;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
