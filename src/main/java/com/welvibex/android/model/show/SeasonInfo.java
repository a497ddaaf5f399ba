/*
 * Summary counts for one season: its number, available, total and watched counts, and year. Its
 * natural ordering is by number, highest first.
 */
package com.welvibex.android.model.show;

public class SeasonInfo implements Comparable<SeasonInfo> {
    private int available;
    private int number;
    private int total;
    private int watched;
    private String year;

    public int getAvailable() {
        return available;
    }

    public int getNumber() {
        return number;
    }

    public int getTotal() {
        return total;
    }

    public String getYear() {
        return year;
    }

    /**
     * Despite the "is" prefix, this returns the int count rather than a boolean.
     */
    public int isWatched() {
        return watched;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int compareTo(SeasonInfo seasonInfo) {
        if (number < seasonInfo.number) {
            return 1;
        } else if (number == seasonInfo.number) {
            return 0;
        } else {
            return -1;
        }
    }
}
