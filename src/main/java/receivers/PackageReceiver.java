package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import events.PackagesChangedEvent;

/**
 * Receives the system broadcasts the owner registers it for; kind 4 is MainActivity's receiver of
 * app installs and removals (PACKAGE_ADDED, PACKAGE_REMOVED), which tells the screens that the
 * installed apps changed.
 */
public final class PackageReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public PackageReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 4:
                EventBus.getDefault().post(new PackagesChangedEvent());
                break;
            default:
                throw new IllegalStateException("No receiver for kind " + kind);
        }
    }
}
