/*
 * Carries a list of FilterSet entries and a total; the fields are public, so they can be read and
 * written directly as well as through the accessors, which add no logic.
 */
package com.welvibex.android.model.filtering;

import java.util.List;

public class FilterHistory {
    public List<FilterSet> filters;
    public int total;

    public List<FilterSet> getFilters() {
        return filters;
    }

    public int getTotal() {
        return total;
    }

    public void setFilters(List<FilterSet> filters) {
        this.filters = filters;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
