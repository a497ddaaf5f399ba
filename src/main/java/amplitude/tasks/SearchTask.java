/*
 * Runs one deferred action on payload, where kind picks both the action and the type that payload
 * is cast to; a payload of the wrong type for its kind fails with ClassCastException. The
 * convenience constructors fix kind at 4 for a broadcast PendingResult, 22 for a
 * ScrollableFragment, 11 for a zzl and 23 for a SearchFragment. No case is labelled 23, so that
 * kind, like any other unlisted one, reaches the default branch, which treats payload as a
 * SearchFragment. Many cases delegate to LibraryBridge; the rest run fragment checks, service
 * lifecycles, timeout handling or closing.
 */
package amplitude.tasks;

import android.content.BroadcastReceiver;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.appset.zzl;
import com.google.android.gms.tasks.OnCanceledListener;
import com.amplitude.api.AmplitudeClient;
import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.AbstractScheduledService;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.welvibex.android.model.search.SearchPattern;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import app.config.DataManager;

import android.content.ServiceConnection;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import java.util.logging.Logger;

import search.SearchFragment;

import app.strings.StringHelper;

import app.toppicks.TopPicksFragment;

import app.ui2.BaseListFragment;
import app.ui2.ScrollableFragment;

/**
 * Runs one of several deferred actions, chosen by {@link #kind}.
 */
public final class SearchTask implements Runnable {

  public int kind;
  /**
   * Payload is mutable: case 17 sets it to null once it has found a delegate, so running that task
   * again finds null and does nothing.
   */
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
        LibraryBridge.markExecutorThread((CrashlyticsBackgroundWorker) payload);
        break;

      case 19:
        ((ConfigRealtimeHttpClient) payload).beginRealtimeHttpStream();
        break;

      case 3:
        // This case ends only on an interrupt or an unchecked exception from process; otherwise it
        // occupies its thread for good.
        Object asyncQueue = payload;

        // Keeps processing items; an interrupt is restored and the loop ends.
        while (true) {
          try {
            while (true) {
              Object item = LibraryBridge.removeReleasedReference(asyncQueue);
              // Each released item is handed back, together with its queue, to
              // cleanupActiveReference before the next removal.
              LibraryBridge.cleanupActiveReference(asyncQueue, item);
            }
          } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
            return;
          }
        }

      case 4:
        BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) payload;
        // A null pending result is skipped; otherwise finish() tells the system that this
        // receiver's asynchronous broadcast handling is done.
        if (pendingResult != null) {
          pendingResult.finish();
        }
        break;

      case 15:
        Closeable closeable = (Closeable) payload;
        try {
          // Both IOException and RuntimeException from close() are logged at WARNING under the
          // ClosingFuture logger and swallowed; an Error still propagates.
          closeable.close();
        } catch (IOException thrown) {
          Logger.getLogger(ClosingFuture.class.getName()).log(Level.WARNING, "thrown by close()", thrown);
        } catch (RuntimeException thrown) {
          Logger.getLogger(ClosingFuture.class.getName()).log(Level.WARNING, "thrown by close()", thrown);
        }
        break;

      case 21:
        TopPicksFragment fragment1 = (TopPicksFragment) payload;

        // The reference to this pending timeout is dropped before the attachment check, so it is
        // cleared even when the fragment is gone.
        fragment1.timeoutTask = null;

        if (fragment1.isAttachedAndActive()) {
          String debugInfo = DataManager.getInstance().getDebugInfo();
          // The timeout is reported to Crashlytics as a non-fatal TimeoutException whose message
          // is the DataManager debug info; nothing is thrown.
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

        // All the work below needs the fragment to be attached and active; otherwise the task does
        // nothing.
        if (fragment.isAttachedAndActive()) {
          MainActivity parentActivity = fragment.getMainActivity();

          // A missing binding is only reported, in one of three ways: a null toolbar and a toolbar
          // without the add view each pass a message to e_2.w, while a present add view records an
          // IllegalStateException carrying its tag.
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
              // A null pattern, or one whose cleaned text is empty, starts nothing.
              if (!cleaned.isEmpty()) {
                SearchPattern previousSearchPattern = fragment.searchPattern;
                // previousText is null when no earlier pattern exists, and isValidQuery receives
                // it as is.
                String previousText = previousSearchPattern != null ? previousSearchPattern.getCleanedText() : null;
                // When isValidQuery accepts the previous and current text, the earlier results are
                // restored with searching switched off; otherwise a new search runs with false as
                // its second argument.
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

        long expirationTime = LibraryBridge.appSetIdExpirationTime(gmsAppSetId);
        // An expirationTime of -1 is never cleared; otherwise the id is cleared only once the
        // clock is strictly past it, so with expirationTime 1000 a time of 1000 keeps it and a
        // time of 1001 clears it.
        if (expirationTime != -1 && DefaultClock.getInstance().currentTimeMillis() > expirationTime) {
          LibraryBridge.clearAppSetId(gmsAppSetId);
        }
        break;

      case 12:
        Object timeoutCallback = payload;

        // The listener is read and invoked while its lock is held, and a null listener makes this
        // case a no-op.
        synchronized (LibraryBridge.canceledListenerLock(timeoutCallback)) {
          OnCanceledListener canceledListener = LibraryBridge.canceledListener(timeoutCallback);
          if (canceledListener != null) {
            canceledListener.onCanceled();
          }
        }
        break;

      case 13:
        ThreadServiceDelegate threadService = new ThreadServiceDelegate(payload);

        try {
          // The lifecycle order is startUp, notifyStarted, then run only while isRunning reports
          // true, then shutDown and notifyStopped.
          threadService.startUp();
          threadService.notifyStarted();

          if (threadService.isRunning()) {
            try {
              threadService.run();
            } catch (Throwable throwable) {
              // A failure inside run is handled here rather than by the outer catch: shutDown is
              // attempted with its own exception only logged, then notifyFailed reports the
              // original throwable and the return skips notifyStopped.
              try {
                threadService.shutDown();
              } catch (Exception e) {
                Logger.getLogger(AbstractExecutionThreadService.class.getName()).log(Level.WARNING, "Error while attempting to shut down the service after failure.", e);
              }

              threadService.notifyFailed(throwable);
              return;
            }
          }

          threadService.shutDown();
          threadService.notifyStopped();
        } catch (Throwable th) {
          // This is reached when startUp, notifyStarted, or the final shutDown or notifyStopped
          // throws, and notifyFailed then receives that throwable.
          threadService.notifyFailed(th);
        }
        break;

      case 10:
        Object apiState = payload;

        // compositeClientLock is called again in finally, so it must return the same lock each
        // time for the unlock to balance this lock; the finally releases it even if
        // compositeClientConnected throws.
        LibraryBridge.compositeClientLock(apiState).lock();
        try {
          LibraryBridge.compositeClientConnected(apiState);
        } finally {
          LibraryBridge.compositeClientLock(apiState).unlock();
        }
        break;

      case 7:
        zaaw apiManager = (zaaw) payload;

        LibraryBridge.cancelAvailabilityErrorNotifications(apiManager);
        break;

      case 5:
        Object controllerTask = payload;
        LibraryBridge.attachControllerClient(controllerTask);
        break;

      case 9:
        zact signInHandler = (zact) payload;

        ConnectionResult unknownError = new ConnectionResult(4);
        LibraryBridge.signInCallbacks(signInHandler).zae(unknownError);
        break;

      case 8:
        LibraryBridge.runConnectionStep((zabq) payload);
        break;

      case 16:
        ClosingFuture closingFuture = (ClosingFuture) payload;
        LibraryBridge.markClosing(closingFuture);
        LibraryBridge.close(closingFuture);
        LibraryBridge.markClosed(closingFuture);
        break;

      case 6:
        CastRemoteDisplayLocalService self = (CastRemoteDisplayLocalService) payload;

        // The started state is read twice, once for the debug line and once to decide, and a
        // service that has not started by now stops itself.
        LibraryBridge.logRemoteDisplayDebug(self, "onCreate after delay. The local service been started: " + LibraryBridge.isRemoteDisplayStarted(self));
        if (!LibraryBridge.isRemoteDisplayStarted(self)) {
          LibraryBridge.logRemoteDisplayNotStarted(self, "The local service has not been been started, stopping it");
          self.stopSelf();
        }
        break;

      case 1:
        ServiceConnection boundOperation = (ServiceConnection) payload;

        LibraryBridge.billingConnectionTimedOut(boundOperation);
        break;

      case 17:
        Object timeoutFuture = payload;

        if (timeoutFuture != null) {
          ListenableFuture delegate = LibraryBridge.timeoutDelegate(timeoutFuture);
          if (delegate != null) {
            payload = null;
            // A delegate that has already finished is passed on through setFuture instead of
            // timing out.
            if (delegate.isDone()) {
              LibraryBridge.setFuture(timeoutFuture, delegate);
            } else {
              try {
                String timeoutDelay = "Timed out";
                Delayed timer = LibraryBridge.timeoutTimer(timeoutFuture);
                LibraryBridge.clearTimeoutTimer(timeoutFuture);

                try {
                  if (timer != null) {
                    long delay = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
                    // Lateness above 10 ms is named in the message: a delay of -25 ms gives an
                    // absolute value of 25, so the text becomes "Timed out (timeout delayed by 25
                    // ms after scheduled time)".
                    if (delay > 10L) {
                      timeoutDelay = new StringBuilder(75).append("Timed out (timeout delayed by ").append(delay).append(" ms after scheduled time)").toString();
                    }
                  }

                  String valueOf = String.valueOf(timeoutDelay);
                  String valueOf2 = String.valueOf(delegate);
                  // The builder is sized exactly for the message: both parts plus the two
                  // characters of ": ", for example 9 for "Timed out" plus 2 plus the length of
                  // the delegate's string.
                  int capacity = valueOf.length() + 2 + valueOf2.length();
                  StringBuilder messageBuilder = new StringBuilder(capacity).append(valueOf).append(": ").append(valueOf2);
                  timeoutDelay = messageBuilder.toString();
                } finally {
                  // setTimeoutException runs even if building the message throws, using whatever
                  // text timeoutDelay holds at that point, and the outer finally always cancels
                  // the delegate with interruption allowed.
                  LibraryBridge.setTimeoutException(timeoutFuture, timeoutDelay);
                }
              } finally {
                delegate.cancel(true);
              }
            }
          }
        }
        break;

      case 2:
        RequestManager pending = (RequestManager) payload;
        // The request manager registers itself as a listener on its own lifecycle.
        LibraryBridge.lifecycle(pending).addListener(pending);
        break;

      case 0:
        AmplitudeClient client = (AmplitudeClient) payload;
        LibraryBridge.retryUpload(client);
        break;

      case 14:
        ScheduledServiceDelegate scheduledService = new ScheduledServiceDelegate(payload);

        // The service lock is held for the whole iteration and for the failure handling, and it is
        // released in finally.
        scheduledService.lock();
        try {
          try {
            RunningTask future = scheduledService.runningTask();
            Objects.requireNonNull(future);
            // A cancelled running task skips the iteration, and requireNonNull throws if no
            // running task is set.
            if (!future.isCancelled()) {
              scheduledService.runOneIteration();
            }
          } catch (Throwable failure) {
            // After a failed iteration the service is shut down with any shutdown exception only
            // logged, then it is reported as failed and its running task is cancelled.
            try {
              scheduledService.shutDown();
            } catch (Exception e) {
              Logger.getLogger(AbstractScheduledService.class.getName()).log(Level.WARNING, "Error while attempting to shut down the service after failure.", e);
            }

            scheduledService.notifyFailed(failure);
            RunningTask future = scheduledService.runningTask();
            Objects.requireNonNull(future);
            future.cancel();
          }
        } finally {
          scheduledService.unlock();
        }
        break;
    }
  }
}
