/*
 * Receives the DataTransport scheduling outcome for one report and settles the caller's
 * TaskCompletionSource with either the error or the report.
 */
package app.crashreport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.exoplayer2.video.c_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Completes the report task once DataTransport has scheduled the event. */
public final class ReportSendCallback implements TransportScheduleCallback {
  public final RateLimitedReportSender sender;
  public final TaskCompletionSource taskSource;
  public final boolean waitForUpload;
  public final CrashlyticsReportWithSessionId report;

  public ReportSendCallback(RateLimitedReportSender sender, TaskCompletionSource taskSource, boolean waitForUpload, CrashlyticsReportWithSessionId report) {
    this.sender = sender;
    this.taskSource = taskSource;
    this.waitForUpload = waitForUpload;
    this.report = report;
  }

  @Override
  public final void onSchedule(Exception e) {
    RateLimitedReportSender rateLimitedReportSender = this.sender;
    rateLimitedReportSender.getClass();
    TaskCompletionSource taskSource = this.taskSource;
    // A scheduling error fails the task and stops here; the report is not returned.
    if (e != null) {
      taskSource.trySetException(e);
      return;
    }
    // Early reports block this callback on a helper thread's latch for at most two seconds,
    // ignoring interrupts, and then succeed whether or not the latch was released.
    if (waitForUpload) {
      CountDownLatch latch = new CountDownLatch(1);
      Thread thread = new Thread(new c_2(14, rateLimitedReportSender, latch));
      thread.start();
      Utils.awaitUninterruptibly(latch, 2L, TimeUnit.SECONDS);
    }
    // trySetResult leaves an already-completed task unchanged instead of throwing.
    taskSource.trySetResult(this.report);
  }
}
