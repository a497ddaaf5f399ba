/*
 * Plain holder pairing a list of sections with a total count, as read from a browse reply.
 */
package com.welvibex.android.model.browse;

import java.util.List;

public class Sections {

    public List<Section> getSection() {
        return section;
    }

    public int getTotal() {
        return total;
    }

    public void setSection(List<Section> section) {
        this.section = section;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private int total;

    private List<Section> section;

}
