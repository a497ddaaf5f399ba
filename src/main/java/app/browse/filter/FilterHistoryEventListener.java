package app.browse.filter;

/**
 * Hands the rows of the filter history list their page: a tapped filter set is applied through it,
 * and binding the last rows asks it for the next page.
 */
public final class FilterHistoryEventListener {
    public final FilterHistoryFragment fragment;

    public FilterHistoryEventListener(FilterHistoryFragment fragment) {
        this.fragment = fragment;
    }
}
