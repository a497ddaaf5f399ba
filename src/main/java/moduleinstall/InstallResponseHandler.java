/*
 * Completes an install task from the zad callback. Any non-null response is stored in the shared
 * AtomicReference, and the task itself receives a null result, so the response reaches readers
 * only through responseRef. After that, the status listener is unregistered when the status failed
 * or the response reports zaa().
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Dispatches the result of an install request. The status listener stays registered only
 * when the request succeeded and the response does not report zaa().
 */
public final class InstallResponseHandler extends zaa {

  public final zay client;
  public final AtomicReference<ModuleInstallResponse> responseRef;
  public final TaskCompletionSource<ModuleInstallResponse> taskSource;
  public final InstallStatusListener listener;

  public InstallResponseHandler(
      zay client,
      AtomicReference<ModuleInstallResponse> responseRef,
      TaskCompletionSource<ModuleInstallResponse> taskSource,
      InstallStatusListener listener) {
    this.client = client;
    this.responseRef = responseRef;
    this.taskSource = taskSource;
    this.listener = listener;
  }

  @Override
  public void zad(Status status, ModuleInstallResponse response) {
    if (response != null) {
      responseRef.set(response);
    }

    // On a success status the task gets null as its result; otherwise it gets an ApiException
    // built from the status. If the task is already complete, the try variant leaves it unchanged.
    TaskUtil.trySetResultOrApiException(status, null, taskSource);

    // A failed status always unregisters the listener; a successful status keeps it when the
    // response is null or zaa() is false.
    if (!status.isSuccess() || (response != null && response.zaa())) {
      // The key is built from the same listener and the "InstallStatusListener" tag, so it refers
      // to the registration of that listener.
      final ListenerHolder.ListenerKey<InstallStatusListener> listenerKey =
          ListenerHolders.createListenerKey(listener, "InstallStatusListener");
      client.doUnregisterEventListener(listenerKey, 27306);
    }
  }
}
