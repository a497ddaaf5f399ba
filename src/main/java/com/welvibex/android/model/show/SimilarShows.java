/*
 * A JSON-bound list of shows similar to a given one, with a total count. Unknown keys are ignored,
 * and the list starts empty instead of null.
 */
package com.welvibex.android.model.show;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.browse.ShowBrowse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SimilarShows {
    private ArrayList<ShowBrowse> similars;
    private int total;

    public SimilarShows(){
        // Starts with an empty list so getSimilars is non-null when the JSON has no similars key.
        // Passing null to setSimilars would undo this.
        similars = new ArrayList<>();
    }

    public ArrayList<ShowBrowse> getSimilars() {
        return similars;
    }

    public int getTotal() {
        return total;
    }

    public void setSimilars(ArrayList<ShowBrowse> similars) {
        this.similars = similars;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
