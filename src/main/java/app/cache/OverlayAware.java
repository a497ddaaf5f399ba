package app.cache;

/**
 * A screen that shows a bottom overlay or coach mark over its own toolbar items (the browse pager
 * with its filter button).
 */
public interface OverlayAware {
}
