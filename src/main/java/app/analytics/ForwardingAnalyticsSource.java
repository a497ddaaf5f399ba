/*
 * Wraps another zzjz and passes the zzjz calls through to it unchanged. The typed getters go
 * through the delegate's zza(int), each with a fixed type code. These codes match the switch in
 * MeasurementAnalyticsSource.zza(int): 0 string, 1 long, 2 double, 3 int, 4 boolean.
 * getUserProperties reuses the delegate's three-argument zza. The only state is the delegate, so
 * every result depends on what that delegate returns.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzil;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zzjz;

import java.util.List;
import java.util.Map;

public final class ForwardingAnalyticsSource
        extends AbstractAnalyticsSource {

    /**
     * Set once in the constructor and never null afterwards, because the constructor rejects null.
     */
    public final zzjz delegate;

    public ForwardingAnalyticsSource(final zzjz delegate) {
        // Fails at construction on a null delegate, so no forwarding method can later hit a null
        // reference.
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public Boolean getBooleanValue() {
        // The cast relies on the delegate returning a Boolean for code 4; any other type throws
        // ClassCastException here, while null comes back as null. The other getters follow the
        // same rule with their own codes.
        return (Boolean) this.delegate.zza(4);
    }

    @Override
    public Double getDoubleValue() {
        return (Double) this.delegate.zza(2);
    }

    @Override
    public Integer getIntValue() {
        return (Integer) this.delegate.zza(3);
    }

    @Override
    public Long getLongValue() {
        return (Long) this.delegate.zza(1);
    }

    @Override
    public String getStringValue() {
        return (String) this.delegate.zza(0);
    }

    @Override
    public int zza(final String name) {
        return this.delegate.zza(name);
    }

    @Override
    public void zzb(final String id) {
        this.delegate.zzb(id);
    }

    @Override
    public void zzc(final String id) {
        this.delegate.zzc(id);
    }

    @Override
    public String zzf() {
        return this.delegate.zzf();
    }

    @Override
    public String zzg() {
        return this.delegate.zzg();
    }

    @Override
    public String zzh() {
        return this.delegate.zzh();
    }

    @Override
    public String zzi() {
        return this.delegate.zzi();
    }

    @Override
    public void zzb(final String origin, final String name, final Bundle bundle) {
        this.delegate.zzb(origin, name, bundle);
    }

    @Override
    public List zza(final String origin, final String name) {
        return this.delegate.zza(origin, name);
    }

    @Override
    public Map zza(final String origin, final String name, final boolean includeInternal) {
        return this.delegate.zza(origin, name, includeInternal);
    }

    @Override
    public void zza(final String origin, final String name, final Bundle bundle) {
        this.delegate.zza(origin, name, bundle);
    }

    @Override
    public void zza(final String origin, final String name, final Bundle bundle, final long timestamp) {
        this.delegate.zza(origin, name, bundle, timestamp);
    }

    @Override
    public void zza(final zzim interceptor) {
        this.delegate.zza(interceptor);
    }

    @Override
    public long zza() {
        return this.delegate.zza();
    }

    @Override
    public void zzb(final zzil listener) {
        this.delegate.zzb(listener);
    }

    /**
     * Raw type-code lookup; the typed getters above call it with fixed codes 0 to 4.
     */
    @Override
    public Object zza(final int type) {
        return this.delegate.zza(type);
    }

    @Override
    public void zza(final zzil listener) {
        this.delegate.zza(listener);
    }

    @Override
    public void zza(final Bundle bundle) {
        this.delegate.zza(bundle);
    }

    @Override
    public Map getUserProperties(final boolean includeInternal) {
        // Nulls for origin and name go straight to the delegate, so the delegate decides how they
        // are treated; includeInternal is forwarded as given. MeasurementAnalyticsSource builds
        // this map from its own property list instead.
        return this.delegate.zza((String) null, (String) null, includeInternal);
    }
}
