/*
 * Exposes a process-wide zzm through zzab(), initially the instance created at class load,
 * alongside a public zzl constant; zzdm starts null.
 */
package com.google.android.gms.internal.gcm;

import com.google.android.gms.internal.cast.j0_2;

public final class zzm {
  private static volatile zzw zzdm = null;
  public static final zzl zzdk = new j0_2(16, 0);

  private static final zzm zzdl = new zzm();
  private static volatile zzm zzdn = zzdl;

  public static zzm zzab() {
    return zzdn;
  }
}
