/*
 * Marker subtype of Navigable with no members of its own; no method of Navigable returns this
 * type.
 */
package navigation;

public interface SecondaryNavigable extends Navigable {
}
