package app.filter2;

/**
 * The one FilterManager of the app: the filter groups that the browse, filter and deep-link
 * screens share.
 */
public abstract class FilterManagerHolder {

    public static final FilterManager instance = new FilterManager();

}
