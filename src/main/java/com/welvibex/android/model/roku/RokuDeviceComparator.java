/*
 * Orders RokuDevice objects by readable name, ignoring case, for the discovery task's sort; any
 * other object type fails the cast.
 */
package com.welvibex.android.model.roku;

import java.util.Comparator;

public final class RokuDeviceComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return RokuDiscoveryTask.compareByReadableName((RokuDevice) obj, (RokuDevice) obj2);
    }
}
