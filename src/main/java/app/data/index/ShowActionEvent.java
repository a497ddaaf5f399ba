package app.data.index;

/**
 * Posted after a watch action request on a show or movie succeeded.
 */
public final class ShowActionEvent {
}
