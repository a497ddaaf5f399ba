/*
 * Completes taskSource from only one of four callbacks, chosen by requestType: 0 takes the
 * availability response from zae, 1 the bare status from zab, 2 the install response from zad, and
 * 3 the install intent response from zac. A callback that does not match the type falls through to
 * the superclass method. For example, with requestType 2 a zae call goes to super and leaves the
 * task untouched here.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Dispatches the result of a module install API call to a {@link TaskCompletionSource};
 * the request type selects which callback completes the task.
 */
public final class ModuleResponseCallback extends zaa {

  public final int requestType;
  public final TaskCompletionSource taskSource;

  public ModuleResponseCallback(TaskCompletionSource taskSource, int requestType) {
    this.requestType = requestType;
    this.taskSource = taskSource;
  }

  @Override
  public void zae(Status status, ModuleAvailabilityResponse response) {
    switch (requestType) {
      case 0:
        // On success the task result is the response object; on failure it is an ApiException
        // built from the status.
        TaskUtil.trySetResultOrApiException(status, response, taskSource);
        break;
      default:
        super.zae(status, response);
    }
  }

  @Override
  public void zad(Status status, ModuleInstallResponse response) {
    switch (requestType) {
      case 2:
        TaskUtil.trySetResultOrApiException(status, response, taskSource);
        break;
      default:
        super.zad(status, response);
    }
  }

  @Override
  public void zab(Status status) {
    switch (requestType) {
      case 1:
        // Type 1 has no response object, so the task completes with null on success.
        TaskUtil.trySetResultOrApiException(status, null, taskSource);
        break;
      default:
        super.zab(status);
    }
  }

  @Override
  public void zac(Status status, ModuleInstallIntentResponse response) {
    switch (requestType) {
      case 3:
        TaskUtil.trySetResultOrApiException(status, response, taskSource);
        break;
      default:
        super.zac(status, response);
    }
  }
}
