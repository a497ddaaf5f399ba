/*
 * Schedules Crashlytics reports as urgent DataTransport events and keeps a throttle level for
 * on-demand uploads. Rate, backoff base and step length come from Settings at construction; the
 * rate also sizes a bounded queue that backs a single-thread executor. sendReport hands each event
 * to the transport with a ReportSendCallback that settles the caller's task.
 */
package app.crashreport;

import android.os.SystemClock;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.OnDemandCounter;
import com.google.firebase.crashlytics.internal.settings.Settings;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Sends reports using Crashlytics configuration and state. */
public final class RateLimitedReportSender {
  public final ArrayBlockingQueue queue;
  public final double ratePerMinute;
  public final double backoffBase;
  public final long stepDurationMillis;
  public final Transport transport;
  public final OnDemandCounter onDemandCounter;
  public final long createdAtMillis;
  public final ThreadPoolExecutor executor;
  public int throttleLevel;
  public long lastUpdateMillis;
  public final int capacity;

  public RateLimitedReportSender(Transport transport, Settings settings, OnDemandCounter onDemandCounter) {
    this.ratePerMinute = settings.onDemandUploadRatePerMinute;
    this.backoffBase = settings.onDemandBackoffBase;
    this.stepDurationMillis = settings.onDemandBackoffStepDurationSeconds * 1000L;
    this.transport = transport;
    this.onDemandCounter = onDemandCounter;
    this.createdAtMillis = SystemClock.elapsedRealtime();
    // The per-minute rate truncated to int becomes the queue capacity, e.g. 10.9 gives 10 slots;
    // it must be at least 1, since ArrayBlockingQueue rejects a smaller capacity.
    int eventQueueCap = (int) ratePerMinute;
    this.capacity = eventQueueCap;
    this.queue = new ArrayBlockingQueue(eventQueueCap);
    this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
    this.throttleLevel = 0;
    this.lastUpdateMillis = 0L;
  }

  public final int computeThrottle() {
    if (lastUpdateMillis == 0L) {
      lastUpdateMillis = System.currentTimeMillis();
    }
    // Counts whole steps since the last level change: with 60000 ms steps and 150000 ms elapsed,
    // steps is 2. A full queue raises the level by steps up to 100, otherwise it falls toward 0;
    // lastUpdateMillis moves only when the level changes, so partial steps keep accumulating. The
    // first call only sets the clock and yields 0 steps.
    int steps = (int) ((System.currentTimeMillis() - lastUpdateMillis) / stepDurationMillis);
    boolean atCapacity = queue.size() == capacity;
    int newThrottle = atCapacity
        ? Math.min(100, throttleLevel + steps)
        : Math.max(0, throttleLevel - steps);

    if (throttleLevel != newThrottle) {
      throttleLevel = newThrottle;
      lastUpdateMillis = System.currentTimeMillis();
    }
    return newThrottle;
  }

  public final void sendReport(CrashlyticsReportWithSessionId report, TaskCompletionSource taskCompletionSource) {
    Logger.getLogger().d("Sending report through Google DataTransport: " + report.getSessionId());
    // True when the report is sent within 2000 ms of construction, measured on the same
    // elapsedRealtime clock; it becomes the callback's waitForUpload flag.
    boolean ifTimeElapsed = SystemClock.elapsedRealtime() - this.createdAtMillis < 2000L;
    Event event = Event.ofUrgent(report.getReport());
    transport.schedule(event, new ReportSendCallback(this, taskCompletionSource, ifTimeElapsed, report));
  }
}
