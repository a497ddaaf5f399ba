/*
 * Keeps one TimeModule_UptimeClockFactory, built once when the class initializes and shared
 * through INSTANCE.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory;

public abstract class UptimeClockHolder {
  public static final TimeModule_UptimeClockFactory INSTANCE = new TimeModule_UptimeClockFactory();
}
