package events;

/**
 * Tells the embedded player that the shown page changed, so a held touch is settled.
 */
public final class PageChangeListener {
}
