/*
 * Plain holder for a list of show entries and their total count.
 */
package com.welvibex.android.model.browse;

import java.util.ArrayList;

public class ShowBrowses {

    public ArrayList<ShowBrowse> getShow() {
        return show;
    }

    public int getTotal() {
        return total;
    }

    public void setShow(ArrayList<ShowBrowse> show) {
        this.show = show;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private ArrayList<ShowBrowse> show;

    private int total;

}
