/*
 * Something with a Location that links to a PrimaryNavigable and, through getSecondary, to a
 * TertiaryNavigable.
 */
package navigation;

import locations.Location;

public interface Navigable {

	Location getLocation();

	PrimaryNavigable getPrimary();

	TertiaryNavigable getSecondary();
}
