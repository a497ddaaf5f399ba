package search;

/**
 * The header row of the search list. It holds no data: SearchResultsAdapter writes the history
 * title or the result count of the adapter's pattern into it.
 */
public final class DefaultExtras implements ResultsHost {
}
