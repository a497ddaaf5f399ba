/*
 * Holds a search result list together with its pattern, from value and filter type, as a value
 * object that is compared, hashed and printed field by field.
 */
package app.search;

import com.bumptech.glide.e_2;

import java.util.List;

public final class SearchResultData {
    public final List searchResults;
    public final String searchPattern;
    public final int from;
    public final String filterType;
    /**
     * from comes second in the constructor but third in field order and in toString, so call sites
     * must pass results, from, pattern and filter in that order.
     */
    public SearchResultData(List searchResults, int from, String searchPattern, String filterType) {
        e_2.p(searchResults, "searchResults");
        e_2.p(searchPattern, "searchPattern");
        e_2.p(filterType, "filterType");
        this.searchResults = searchResults;
        this.searchPattern = searchPattern;
        this.from = from;
        this.filterType = filterType;
    }
    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof SearchResultData)) {
            return false;
        }
        SearchResultData searchResultData = (SearchResultData)obj;
        // Equality needs all four fields to match, and they are checked in the order results,
        // pattern, from, filter.
        if(!e_2.j(searchResults, searchResultData.searchResults)) {
            return false;
        }
        if(!e_2.j(searchPattern, searchResultData.searchPattern)) {
            return false;
        }
        if(from != searchResultData.from) {
            return false;
        }
        if(!e_2.j(filterType, searchResultData.filterType)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // from is added after the results and pattern are combined, and that sum times 31 is then
        // added to filterType's hash.
        return filterType.hashCode() + (androidx.fragment.app.e_2.b(searchPattern, searchResults.hashCode() * 31, 31) + from) * 31;
    }
    @Override
    public final String toString() {
        // The output looks like SearchResultData(searchResults=[], searchPattern=abc, from=0,
        // filterType=all).
        int fromValue = from;
        StringBuilder sb = new StringBuilder();
        sb.append("SearchResultData(searchResults=");
        sb.append(searchResults);
        sb.append(", searchPattern=");
        sb.append(searchPattern);
        sb.append(", from=");
        sb.append(fromValue);
        sb.append(", filterType=");
        sb.append(filterType);
        sb.append(")");
        return sb.toString();
    }
}
