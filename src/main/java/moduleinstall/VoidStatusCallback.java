package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Dispatches the result of certain module install API calls to a {@link TaskCompletionSource}.
 */
public final class VoidStatusCallback extends IStatusCallback.Stub {

  public final TaskCompletionSource taskSource;

  public VoidStatusCallback(TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public void onResult(Status status) {
    // Only success or failure is reported; the result is null.
    TaskUtil.trySetResultOrApiException(status, null, taskSource);
  }
}
