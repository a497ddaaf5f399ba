/*
 * Holder for one reply of trending titles and the total that paging adds to its offset.
 */
package com.welvibex.android.model.browse;

import java.util.ArrayList;

public class Trendings {

    public Trendings() {
    }

    /**
     * The argument is not read; this constructor only starts with an empty list.
     */
    public Trendings(String localJson) {
        this.trending = new ArrayList<MovieShow>();

    }

    public int getTotal() {
        return total;
    }

    public ArrayList<MovieShow> getTrending() {
        return trending;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrending(ArrayList<MovieShow> trending) {
        this.trending = trending;
    }

    private ArrayList<MovieShow> trending;
    private int total;

}
