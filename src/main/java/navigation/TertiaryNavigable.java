/*
 * Marker subtype of Navigable with no members of its own; it is the return type of
 * Navigable.getSecondary.
 */
package navigation;

public interface TertiaryNavigable extends Navigable {
}
