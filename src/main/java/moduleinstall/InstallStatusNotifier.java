/*
 * Carries one status update and passes it to onInstallStatusUpdated when the ListenerHolder runs
 * this notifier.
 */
package moduleinstall;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

/** Translate a {@link ModuleInstallStatusUpdate} into a listener callback. */
public final class InstallStatusNotifier implements ListenerHolder.Notifier<InstallStatusListener> {

  public final ModuleInstallStatusUpdate statusUpdate;

  public InstallStatusNotifier(ModuleInstallStatusUpdate statusUpdate) {
    this.statusUpdate = statusUpdate;
  }

  @Override
  public void notifyListener(InstallStatusListener listener) {
    listener.onInstallStatusUpdated(statusUpdate);
  }

  /**
   * When delivery fails, the update is dropped; nothing is retried and no error is raised.
   */
  @Override
  public void onNotifyListenerFailed() {
    // No-op.
  }
}
