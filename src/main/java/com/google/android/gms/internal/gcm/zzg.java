/*
 * Supplies a shared zzf through zzaa(), starting from a default instance built once at class load.
 */
package com.google.android.gms.internal.gcm;

import com.google.android.gms.internal.cast.j0_2;

public final class zzg {
  private static final zzf zzdh = new j0_2();
  private static volatile zzf zzdi = zzdh;

  public static zzf zzaa() {
    return zzdi;
  }
}
