/*
 * Receives module install status updates through zab and wraps each one in an
 * InstallStatusNotifier. The held ListenerHolder then delivers it to the listener.
 */
package moduleinstall;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.moduleinstall.internal.zag;

/**
 * Forwards module install status updates to the
 * {@link com.google.android.gms.common.moduleinstall.InstallStatusListener} held by a
 * {@link com.google.android.gms.common.api.internal.ListenerHolder}.
 */
public final class InstallStatusCallback extends zag {

  public final ListenerHolder<InstallStatusListener> listenerHolder;

  public InstallStatusCallback(ListenerHolder<InstallStatusListener> listenerHolder) {
    this.listenerHolder = listenerHolder;
  }

  @Override
  public void zab(ModuleInstallStatusUpdate statusUpdate) {
    final ListenerHolder.Notifier<InstallStatusListener> notifier =
        new InstallStatusNotifier(statusUpdate);

    // Delivery goes through the holder instead of calling the listener directly, so the update
    // runs on the holder's executor.
    listenerHolder.notifyListener(notifier);
  }
}
