package app.ui2;

/**
 * A screen that is no ScrollableFragment but whose content still moves the toolbar (the browse
 * pager, whose pages scroll it): the toolbar position is saved with its scroll state
 * (BaseAdFragment).
 */
public interface ToolbarScrollFragment {
}
