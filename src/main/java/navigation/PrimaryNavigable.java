/*
 * Marker subtype of Navigable with no members of its own; Navigable.getPrimary returns this type.
 */
package navigation;

public interface PrimaryNavigable extends Navigable {
}
