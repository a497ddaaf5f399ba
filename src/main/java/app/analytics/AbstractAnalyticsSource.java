/*
 * Base type for analytics sources. It adds typed value getters and a user-property map to the zzjz
 * interface, and leaves every method for subclasses to implement.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.zzjz;

import java.util.Map;

public abstract class AbstractAnalyticsSource implements zzjz {

    public abstract Boolean getBooleanValue();
    public abstract Double getDoubleValue();
    public abstract Integer getIntValue();
    public abstract Long getLongValue();
    public abstract String getStringValue();

    public abstract Map getUserProperties(boolean includeInternal);
}
