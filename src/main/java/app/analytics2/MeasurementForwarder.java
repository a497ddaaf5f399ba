/*
 * Implements zzjz by handing every call, with its arguments unchanged, to a wrapped zzdf and
 * returning the delegate's result as is. The class adds no state, checks or conversions, so null
 * arguments, exceptions and threading all behave exactly as the delegate defines them.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdf;
import com.google.android.gms.measurement.internal.zzil;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zzjz;

import java.util.List;
import java.util.Map;

public final class MeasurementForwarder implements zzjz {
    /**
     * Set once by the constructor and read by every method; if it is null, each call throws
     * NullPointerException.
     */
    public final zzdf delegate;

    public MeasurementForwarder(zzdf delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(String text) {
        return delegate.zza(text);
    }

    @Override
    public final void zzb(String text) {
        delegate.zzb(text);
    }

    @Override
    public final void zzc(String text) {
        delegate.zzc(text);
    }

    @Override
    public final String zzf() {
        return delegate.zzf();
    }

    @Override
    public final String zzg() {
        return delegate.zzg();
    }

    @Override
    public final String zzh() {
        return delegate.zzh();
    }

    @Override
    public final String zzi() {
        return delegate.zzi();
    }

    @Override
    public final long zza() {
        return delegate.zza();
    }

    /**
     * The three-argument zzb and zza share a signature but reach different delegate methods,
     * matched by name, so renaming one here would change which delegate method runs.
     */
    @Override
    public final void zzb(String first, String second, Bundle bundle) {
        delegate.zzb(first, second, bundle);
    }

    @Override
    public final Object zza(int i) {
        return delegate.zza(i);
    }

    @Override
    public final void zzb(zzil instance) {
        delegate.zzb(instance);
    }

    @Override
    public final List zza(String first, String second) {
        return delegate.zza(first, second);
    }

    @Override
    public final Map zza(String first, String second, boolean flag) {
        return delegate.zza(first, second, flag);
    }

    @Override
    public final void zza(String first, String second, Bundle bundle) {
        delegate.zza(first, second, bundle);
    }

    /**
     * The long argument is passed through without conversion or range checks.
     */
    @Override
    public final void zza(String first, String second, Bundle bundle, long value) {
        delegate.zza(first, second, bundle, value);
    }

    @Override
    public final void zza(zzil instance) {
        delegate.zza(instance);
    }

    @Override
    public final void zza(Bundle bundle) {
        delegate.zza(bundle);
    }

    @Override
    public final void zza(zzim instance) {
        delegate.zza(instance);
    }
}
