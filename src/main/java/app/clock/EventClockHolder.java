/*
 * Keeps one TimeModule_EventClockFactory, built once when the class initializes and shared through
 * INSTANCE.
 */
package app.clock;

import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory;

public abstract class EventClockHolder {
  public static final TimeModule_EventClockFactory INSTANCE = new TimeModule_EventClockFactory();
}
