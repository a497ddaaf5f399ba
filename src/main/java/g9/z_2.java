package g9;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.user.User;

import java.util.TimeZone;

/** The time zone offsets compared at sign-in. */
public final class z_2 {

    private z_2() {
    }

    /**
     * The device's offset in whole hours, daylight time included while it applies, e.g. -4 for
     * -5 h raw plus 1 h daylight time.
     */
    public static long q() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getOffset(System.currentTimeMillis()) / 3600000;
    }

    /**
     * The offset stored for the user. An empty or unreadable value gives Long.MAX_VALUE, which no
     * real offset equals.
     */
    public static long A(User user) {
        String timeZone = user.getTime_zone();
        if (TextUtils.isEmpty(timeZone)) {
            return Long.MAX_VALUE;
        }
        try {
            return Long.parseLong(timeZone);
        } catch (NumberFormatException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return Long.MAX_VALUE;
        }
    }
}
