package app.ui2;

/**
 * A screen whose content is the pages of its own tabs (the filter settings and history pager)
 * rather than a list of its own.
 */
public interface ContentAware {
}
