/*
 * Finishes a MainActivity reload by dismissing its progress indicator and calling onReloadReady
 * with the stored refresh flag; success and error do exactly the same, so a failed load still lets
 * the activity go on, and start does nothing.
 */
package app.ui2;

import app.config.LoadCallback;
import com.welvibex.android.view.MainActivity;

public final class ReloadCallback implements LoadCallback {
    public final MainActivity activity;
    public final boolean refresh;

    public ReloadCallback(MainActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() { }

    @Override
    public void onError(Throwable throwable) {
        final MainActivity host = activity;
        host.dismissProgress();
        host.onReloadReady(refresh);
    }

    @Override
    public void onSuccess() {
        final MainActivity host = activity;
        host.dismissProgress();
        host.onReloadReady(refresh);
    }
}
