/*
 * Holder for one reply of similar titles and a total count.
 */
package com.welvibex.android.model.browse;

import java.util.ArrayList;

public class Similars {

    public Similars() {
    }

    /**
     * The argument is not read; this constructor only starts with an empty list.
     */
    public Similars(String localJson) {
        this.similars = new ArrayList<MovieShow>();

    }

    public ArrayList<MovieShow> getSimilars() {
        return similars;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Despite its name, this setter replaces the similars list.
     */
    public void setTrending(ArrayList<MovieShow> trending) {
        this.similars = trending;
    }

    private ArrayList<MovieShow> similars;
    private int total;

}
