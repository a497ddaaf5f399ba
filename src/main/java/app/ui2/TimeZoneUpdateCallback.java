/*
 * Writes timeZone into the stored user once the time-zone request succeeds, and does nothing on
 * failure.
 */
package app.ui2;

import app.lib.task.ApiCallback;
import com.welvibex.android.api.EmptyResponseCB;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.data.storage.UserStorage;
import com.welvibex.android.model.user.User;

/**
 * callback called after updating user time zone
 */
public final class TimeZoneUpdateCallback extends ApiCallback {
    /**
     * Stored as its decimal text through String.valueOf, e.g. 3600 becomes "3600".
     */
    public final long timeZone;

    public TimeZoneUpdateCallback(long value) {
        super();
        timeZone = value;
    }

    @Override
    public final void onRequestSuccess(Object o) {
        EmptyResponseCB response = (EmptyResponseCB) o;
        UserStorage storage = StorageHolder.INSTANCE;
        User connectedUser = storage.getUser();
        // Without a stored user, nothing is written or saved.
        if (connectedUser != null) {
            connectedUser.setTime_zone(String.valueOf(timeZone));
            storage.saveUser(connectedUser);
        }
    }

    @Override
    public final void onRequestFailure(Throwable t) {
    }
}
