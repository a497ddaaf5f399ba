package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Dispatches the result of certain module install API calls to a {@link TaskCompletionSource},
 * setting the <code>TaskCompletionSource</code>'s result to `true` when call succeeds.
 */
public final class BooleanStatusCallback extends IStatusCallback.Stub {

  public final TaskCompletionSource taskSource;

  public BooleanStatusCallback(TaskCompletionSource taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public void onResult(Status status) {
    // The result is true on a successful status; otherwise the task fails with an ApiException.
    TaskUtil.trySetResultOrApiException(status, true, taskSource);
  }
}
