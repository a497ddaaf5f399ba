/*
 * Holds the season summaries of one show and combines pages of them. merge appends seasons whose
 * numbers are not yet present, and sort orders the list by number, highest first. Merging keeps no
 * order, so sort is needed after merge when order matters. clear and size assume the list has
 * already been set.
 */
package com.welvibex.android.model.show;

import java.util.Collections;
import java.util.List;

public class ShowSeasons {
    private List<SeasonInfo> season;

    /**
     * Integer.compare avoids the overflow that subtraction could cause. Swapping the arguments
     * gives descending order, matching SeasonInfo.compareTo.
     */
    public static int compareByNumberDescending(SeasonInfo s1, SeasonInfo s2) {
        return Integer.compare(s2.getNumber(), s1.getNumber());
    }

    public void clear() {
        season.clear();
    }

    public List<SeasonInfo> getSeason() {
        return season;
    }

    public void merge(ShowSeasons loaded) {
        // When no list exists yet, the loaded list itself is adopted, so both objects share it.
        // Otherwise each loaded season is checked against the current numbers. For example, {1,2}
        // merged with {2,3} becomes {1,2,3}.
        if (season != null) {
            for (SeasonInfo seasonInfo : loaded.season) {
                boolean newSeason = false;
                for (SeasonInfo originalSeason : season) {
                    if (seasonInfo.getNumber() == originalSeason.getNumber()) {
                        // newSeason becomes true when the number is already present. Only seasons
                        // left false are appended, so duplicates by number are skipped and the
                        // first copy kept.
                        newSeason = true;
                        break;
                    }
                }
                if (!newSeason)
                    season.add(seasonInfo);
            }
        } else {
            season = loaded.season;
        }
    }

    public void setSeason(List<SeasonInfo> season) {
        this.season = season;
    }

    public int size() {
        return season.size();
    }

    public void sort() {
        // A null list is left alone here, unlike clear and size, which would throw on null.
        if (season != null)
            Collections.sort(season, ShowSeasons::compareByNumberDescending);
    }
}
