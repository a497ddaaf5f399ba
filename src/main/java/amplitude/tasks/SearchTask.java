package amplitude.tasks;

import android.content.BroadcastReceiver;
import android.view.View;

import com.bumptech.glide.p_2;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.appset.zzl;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.h_2;
import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.AbstractScheduledService;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.a5_2;
import com.google.common.util.concurrent.d0_2;
import com.google.common.util.concurrent.t1_2;
import com.google.common.util.concurrent.u_2;
import com.google.common.util.concurrent.z4_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.welvibex.android.model.search.SearchPattern;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.config.DataManager;

import connection.BoundOperation;
import connection.Result;
import connection.Results;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import logging.TokenPair;

import queue.AsyncQueue;
import queue.QueueItem;

import reports.ReportFactory;

import search.SearchFragment;

import app.strings.StringHelper;

import app.toppicks.TopPicksFragment;

import app.ui2.BaseListFragment;
import app.ui2.ScrollableFragment;

/**
 * Runs one of several deferred actions, chosen by {@link #kind}.
 */
public final class SearchTask implements Runnable {

  /**
   * The type of payload must match kind, or the cast in run throws ClassCastException. Kinds
   * without a case, including 23, fall to default, which casts to SearchFragment.
   */
  public int kind;
  public Object payload;

  public SearchTask(BroadcastReceiver.PendingResult result) {
    this(result, 4);
  }

  public SearchTask(Object payload, int kind) {
    this.kind = kind;
    this.payload = payload;
  }

  public SearchTask(SearchFragment f) {
    this(f, 23);
  }

  public SearchTask(ScrollableFragment a) {
    this(a, 22);
  }

  public SearchTask(zzl gmsAppSetId) {
    this(gmsAppSetId, 11);
  }

  @Override
  public final void run() {
    switch (kind) {

      case 20:
        ((BaseListFragment) payload).clearLoadTask();
        break;

      case 18:
        ((CrashlyticsBackgroundWorker) payload).isExecutorThread.set(true);
        break;

      case 19:
        ((ConfigRealtimeHttpClient) payload).beginRealtimeHttpStream();
        break;

      case 3:
        // This case has no way out except an unchecked exception from process, so it occupies its
        // thread for good.
        AsyncQueue asyncQueue = (AsyncQueue) payload;

        // Keeps processing items; an interrupt is restored and the loop goes on.
        while (true) {
          try {
            while (true) {
              QueueItem item = (QueueItem) asyncQueue.items.remove();
              asyncQueue.process(item);
            }
          } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
          }
        }

      case 4:
        BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) payload;
        // A null PendingResult is accepted and ignored.
        if (pendingResult != null) {
          pendingResult.finish();
        }
        break;

      case 15:
        Closeable closeable = (Closeable) payload;
        // Close failures are only logged and never rethrown.
        try {
          closeable.close();
        } catch (IOException thrown) {
          ClosingFuture.logger.log(Level.WARNING, "thrown by close()", thrown);
        } catch (RuntimeException thrown) {
          ClosingFuture.logger.log(Level.WARNING, "thrown by close()", thrown);
        }
        break;

      case 21:
        TopPicksFragment fragment1 = (TopPicksFragment) payload;

        // Cleared whether or not the fragment is still alive.
        fragment1.timeoutTask = null;

        if (fragment1.isAttachedAndActive()) {
          String debugInfo = DataManager.getInstance().getDebugInfo();
          TimeoutException exception = new TimeoutException(debugInfo);
          FirebaseCrashlytics.getInstance().recordException(exception);
        }
        break;

      case 22:
        ScrollableFragment fragment2 = (ScrollableFragment) payload;

        if (fragment2.isAttachedAndActive()) {
          MainActivity parentActivity = fragment2.getMainActivity();
          int fragmentHashCode = fragment2.hashCode();
          parentActivity.snapToolbar(fragmentHashCode);
        }
        break;

      default:
        SearchFragment fragment = (SearchFragment) payload;

        // A fragment that is no longer alive gets no work and no report.
        if (fragment.isAttachedAndActive()) {
          MainActivity parentActivity = fragment.getMainActivity();

          // A missing binding is reported to Crashlytics, not thrown.
          if (fragment.toolbarBinding == null) {
            View toolbar = fragment.toolbar;

            if (toolbar == null) {
              String message = "Both toolbarBinding are mToolbar are null while fragment is alive";
              androidx.fragment.app.e_2.w(message, FirebaseCrashlytics.getInstance());
            } else {
              View toolbarAdd = toolbar.findViewById(R.id.search_toolbar_add);
              if (toolbarAdd != null) {
                String existingTag = (String) toolbarAdd.getTag(R.id.toolbar_add_tag);
                String tagString = StringHelper.concat("toolbarBinding is null, existing toolbar add tag: ", existingTag);
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(tagString));
              } else {
                String errorString = "toolbarBinding is null, lost custom toolbar view";
                androidx.fragment.app.e_2.w(errorString, FirebaseCrashlytics.getInstance());
              }
            }
          } else {
            SearchPattern pattern = fragment.currentPattern();
            if (pattern != null) {
              String cleaned = pattern.getCleanedText();
              // Empty cleaned text neither restores nor searches.
              if (!cleaned.isEmpty()) {
                SearchPattern previousSearchPattern = fragment.searchPattern;
                String previousText = previousSearchPattern != null ? previousSearchPattern.getCleanedText() : null;
                // previousText may be null. When the check passes, earlier results are restored
                // instead of running a new search.
                if (SearchFragment.isValidQuery(previousText, cleaned)) {
                  fragment.suppressSearch = false;
                  fragment.setSearching(false);
                  fragment.restoreResults(parentActivity);
                } else {
                  fragment.runSearch(parentActivity, false);
                }
              }
            }
          }
        }
        break;

      case 11:
        zzl gmsAppSetId = (zzl) payload;

        long expirationTime = gmsAppSetId.zza();
        // An expiration of -1 means the value never expires.
        if (expirationTime != -1 && DefaultClock.getInstance().currentTimeMillis() > expirationTime) {
          zzl.zze(zzl.zzb(gmsAppSetId));
        }
        break;

      case 12:
        h_2 timeoutCallback = (h_2) payload;

        // The listener is read and called while holding the lock on c.
        synchronized (timeoutCallback.c) {
          OnCanceledListener canceledListener = (OnCanceledListener) timeoutCallback.d;
          if (canceledListener != null) {
            canceledListener.onCanceled();
          }
        }
        break;

      case 13:
        com.google.common.util.concurrent.e_2 threadService = (com.google.common.util.concurrent.e_2) payload;

        // The order is startUp, notifyStarted, run only if still running, then shutDown and
        // notifyStopped. If run fails, shutDown is still tried, its own error is only logged, and
        // the run failure is the one reported.
        try {
          ((AbstractExecutionThreadService) threadService.b).startUp();
          threadService.notifyStarted();

          if (threadService.isRunning()) {
            try {
              ((AbstractExecutionThreadService) threadService.b).run();
            } catch (Throwable throwable) {
              try {
                ((AbstractExecutionThreadService) threadService.b).shutDown();
              } catch (Exception e) {
                AbstractExecutionThreadService.logger.log(Level.WARNING, "Error while attempting to shut down the service after failure.", e);
              }

              threadService.notifyFailed(throwable);
              return;
            }
          }

          ((AbstractExecutionThreadService) threadService.b).shutDown();
          threadService.notifyStopped();
        } catch (Throwable th) {
          threadService.notifyFailed(th);
        }
        break;

      case 10:
        com.google.android.gms.common.api.internal.b apiState = (com.google.android.gms.common.api.internal.b) payload;

        // The unlock in finally releases the lock even if the call throws.
        apiState.o.lock();
        try {
          com.google.android.gms.common.api.internal.b.d(apiState);
        } finally {
          apiState.o.unlock();
        }
        break;

      case 7:
        zaaw apiManager = (zaaw) payload;

        zaaw.zaf(apiManager).cancelAvailabilityErrorNotifications(zaaw.zac(apiManager));
        break;

      case 5:
        com.google.android.gms.cast.framework.media.widget.c_2 controllerTask =
                (com.google.android.gms.cast.framework.media.widget.c_2) payload;
        ExpandedControllerActivity.zzf((ExpandedControllerActivity) controllerTask.c, controllerTask.b);
        break;

      case 9:
        zact signInHandler = (zact) payload;

        ConnectionResult unknownError = new ConnectionResult(4);
        zact.zac(signInHandler).zae(unknownError);
        break;

      case 8:
        zabq.zaj((zabq) payload);
        break;

      case 16:
        ClosingFuture closingFuture = (ClosingFuture) payload;
        t1_2 willClose = t1_2.WILL_CLOSE;
        t1_2 closing = t1_2.CLOSING;
        // close() is bracketed by state checks, moving WILL_CLOSE to CLOSING and then CLOSING to
        // CLOSED.
        closingFuture.checkAndUpdateState(willClose, closing);
        closingFuture.close();
        closingFuture.checkAndUpdateState(closing, t1_2.CLOSED);
        break;

      case 6:
        CastRemoteDisplayLocalService self = (CastRemoteDisplayLocalService) payload;

        CastRemoteDisplayLocalService.zzm(self, "onCreate after delay. The local service been started: " + CastRemoteDisplayLocalService.zzs(self));
        if (!CastRemoteDisplayLocalService.zzs(self)) {
          CastRemoteDisplayLocalService.zzn(self, "The local service has not been been started, stopping it");
          self.stopSelf();
        }
        break;

      case 1:
        BoundOperation boundOperation = (BoundOperation) payload;

        // The owner is reset before the timeout result is delivered.
        boundOperation.owner.state = 0;
        boundOperation.owner.service = null;
        TokenPair reportHelper = boundOperation.owner.logger;
        Result timeoutResult = Results.TIMEOUT;
        reportHelper.record(ReportFactory.create(24, 6, timeoutResult));

        boundOperation.onResult(timeoutResult);
        break;

      case 17:
        a5_2 timeoutFuture = (a5_2) payload;

        if (timeoutFuture != null) {
          ListenableFuture delegate = timeoutFuture.a;
          if (delegate != null) {
            // Clearing payload makes any second run of this task skip everything.
            payload = null;
            if (delegate.isDone()) {
              timeoutFuture.setFuture(delegate);
            } else {
              try {
                String timeoutDelay = "Timed out";
                Delayed timer = timeoutFuture.b;
                // The timer is taken and cleared once.
                timeoutFuture.b = null;

                try {
                  if (timer != null) {
                    long delay = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                    // Lateness is mentioned only above 10 ms. A 25 ms delay gives "Timed out
                    // (timeout delayed by 25 ms after scheduled time)".
                    if (delay > 10L) {
                      timeoutDelay = new StringBuilder(75).append("Timed out (timeout delayed by ").append(delay).append(" ms after scheduled time)").toString();
                    }
                  }

                  String valueOf = String.valueOf(timeoutDelay);
                  String valueOf2 = String.valueOf(delegate);
                  // 2 covers the ": " separator, so a 9-character prefix and a 20-character
                  // delegate give 31.
                  int capacity = valueOf.length() + 2 + valueOf2.length();
                  StringBuilder messageBuilder = new StringBuilder(capacity).append(valueOf).append(": ").append(valueOf2);
                  timeoutDelay = messageBuilder.toString();
                } finally {
                  // The finally sets the exception even if building the message throws.
                  timeoutFuture.setException(new z4_2(timeoutDelay));
                }
              } finally {
                // The delegate is cancelled even if setting the exception throws.
                delegate.cancel(true);
              }
            }
          }
        }
        break;

      case 2:
        p_2 pending = (p_2) payload;
        pending.c.c(pending);
        break;

      case 0:
        SessionUpdateTask sessionUpdate = (SessionUpdateTask) payload;
        AmplitudeClient client = sessionUpdate.client;
        // The retry keeps the current sizeLimited state.
        client.uploadEvents(client.sizeLimited);
        break;

      case 14:
        d0_2 scheduledService = (d0_2) payload;

        // The lock is held for the whole iteration and any shutdown after a failure.
        scheduledService.c.lock();
        try {
          try {
            u_2 future = scheduledService.a;
            Objects.requireNonNull(future);
            // Once the future is cancelled, no iteration runs.
            if (!future.isCancelled()) {
              scheduledService.e.runOneIteration();
            }
          } catch (Throwable failure) {
            try {
              scheduledService.e.shutDown();
            } catch (Exception e) {
              AbstractScheduledService.logger.log(Level.WARNING, "Error while attempting to shut down the service after failure.", e);
            }

            // A failure shuts the service down, reports the failure, then cancels the future so no
            // further iteration runs.
            scheduledService.notifyFailed(failure);
            u_2 future = scheduledService.a;
            Objects.requireNonNull(future);
            future.cancel();
          }
        } finally {
          scheduledService.c.unlock();
        }
        break;
    }
  }
}
