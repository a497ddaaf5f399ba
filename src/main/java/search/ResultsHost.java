package search;

/**
 * A row of the search list: the header (DefaultExtras), a history entry (SearchResultItem) or a
 * search result (SearchResultPresenter).
 */
public interface ResultsHost {
}
