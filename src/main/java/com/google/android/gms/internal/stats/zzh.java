/*
 * Supplies a shared zze through zza(), starting from a default built with a null argument at class
 * load.
 */
package com.google.android.gms.internal.stats;

import com.google.android.gms.internal.pal.n5_2;
import com.google.android.gms.internal.pal.o5_2;

public final class zzh {
  private static final zze zza = new o5_2((n5_2) null);
  private static volatile zze zzb = zza;

  public static zze zza() {
    return zzb;
  }
}
