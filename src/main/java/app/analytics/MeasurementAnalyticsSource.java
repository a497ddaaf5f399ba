/*
 * Implements the analytics source over a zzhf measurement object. Most calls go to the zziq that
 * the constructor obtains once from measurement.zzp(). The id calls, the three-argument zza and
 * zza() reach measurement directly. zza(int) maps the type codes 0 to 4 onto the typed getters,
 * which lets ForwardingAnalyticsSource reach them by code. getUserProperties turns the zziq's
 * property list into a map.
 */
package app.analytics;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzil;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zziq;
import com.google.android.gms.measurement.internal.zznc;

import java.util.List;
import java.util.Map;

public final class MeasurementAnalyticsSource extends AbstractAnalyticsSource {
    /**
     * Cached from measurement.zzp() at construction. The three-argument zza(origin, name, bundle)
     * asks measurement.zzp() again instead of using this field.
     */
    public final zziq analytics;
    public final zzhf measurement;

    public MeasurementAnalyticsSource(final zzhf measurement) {
        // Rejects null before zzp() is called on it.
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        this.analytics = measurement.zzp();
    }

    @Override
    public Boolean getBooleanValue() {
        return this.analytics.zzaa();
    }

    @Override
    public Double getDoubleValue() {
        return this.analytics.zzab();
    }

    @Override
    public Integer getIntValue() {
        return this.analytics.zzac();
    }

    @Override
    public Long getLongValue() {
        return this.analytics.zzad();
    }

    @Override
    public String getStringValue() {
        return this.analytics.zzai();
    }

    @Override
    public int zza(final String name) {
        // Throws on a null or empty name. Any other name gets the same fixed 25, with no lookup.
        Preconditions.checkNotEmpty(name);
        return 25;
    }

    @Override
    public void zzb(final String id) {
        final zzhf measurement = this.measurement;
        // Pairs the id with the current elapsedRealtime() read from measurement.zzb(), so callers
        // pass no time; zzc below does the same through a different zze() method.
        measurement.zze().zza(id, measurement.zzb().elapsedRealtime());
    }

    @Override
    public void zzc(final String id) {
        final zzhf measurement = this.measurement;
        measurement.zze().zzb(id, measurement.zzb().elapsedRealtime());
    }

    @Override
    public String zzf() {
        return this.analytics.zzae();
    }

    @Override
    public String zzg() {
        return this.analytics.zzaf();
    }

    @Override
    public String zzh() {
        return this.analytics.zzag();
    }

    @Override
    public String zzi() {
        return this.analytics.zzae();
    }

    @Override
    public void zzb(final String origin, final String name, final Bundle bundle) {
        this.analytics.zzb(origin, name, bundle);
    }

    @Override
    public List zza(final String origin, final String name) {
        return this.analytics.zza(origin, name);
    }

    @Override
    public Map zza(final String origin, final String name, final boolean includeInternal) {
        return this.analytics.zza(origin, name, includeInternal);
    }

    @Override
    public void zza(final String origin, final String name, final Bundle bundle) {
        this.measurement.zzp().zza(origin, name, bundle);
    }

    @Override
    public void zza(final String origin, final String name, final Bundle bundle, final long timestamp) {
        // Adds two fixed flags, true then false, ahead of the caller's timestamp when calling the
        // zziq.
        this.analytics.zza(origin, name, bundle, true, false, timestamp);
    }

    @Override
    public void zza(final zzim interceptor) {
        this.analytics.zza(interceptor);
    }

    @Override
    public long zza() {
        // Reaches measurement.zzt() rather than the cached zziq.
        return this.measurement.zzt().zzm();
    }

    @Override
    public void zzb(final zzil listener) {
        this.analytics.zzb(listener);
    }

    @Override
    public void zza(final zzil listener) {
        this.analytics.zza(listener);
    }

    @Override
    public void zza(final Bundle bundle) {
        this.analytics.zzb(bundle);
    }

    @Override
    public Map getUserProperties(final boolean includeInternal) {
        // The map is presized to the list length. Entries whose zza() value is null are skipped,
        // so the map can be smaller; for example, 3 properties with one null value give 2 entries.
        final List<zznc> properties = this.analytics.zza(includeInternal);
        final ArrayMap map = new ArrayMap<>(properties.size());
        for (final zznc property : properties) {
            final Object value = property.zza();
            if (value != null) {
                // ArrayMap.put replaces an existing key, so if two properties share a zza name,
                // the later non-null value wins.
                map.put(property.zza, value);
            }
        }
        return map;
    }

    @Override
    public Object zza(final int type) {
        // Codes outside 0 to 4 return null instead of throwing; for example, zza(2) returns
        // getDoubleValue() and zza(7) returns null.
        switch (type) {
            default:
                return null;
            case 0:
                return this.getStringValue();
            case 1:
                return this.getLongValue();
            case 2:
                return this.getDoubleValue();
            case 3:
                return this.getIntValue();
            case 4:
                return this.getBooleanValue();
        }
    }
}
