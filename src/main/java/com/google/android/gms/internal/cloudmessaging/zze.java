/*
 * Supplies a shared zzb through zza(), starting from a default instance built once at class load.
 */
package com.google.android.gms.internal.cloudmessaging;

import com.google.android.gms.internal.cast.j0_2;

public final class zze {
  private static final zzb zza = new j0_2(13, null);
  private static volatile zzb zzb = zza;

  public static zzb zza() {
    return zzb;
  }
}
