/*
 * Holds a list of Ad entries and a total count; nothing here checks one against the other.
 */
package com.welvibex.android.model.ads;

import java.util.List;

public class Ads {

    private List<Ad> ads;
    private int total;

    public int getTotal() {
        return total;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }

}
