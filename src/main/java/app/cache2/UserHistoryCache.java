/*
 * Gives the fixed path browse/UserHistory.data under the app cache directory, which holds the user
 * history.
 */
package app.cache2;

import com.welvibex.android.Application;

import java.io.File;

public final class UserHistoryCache {
    public static File getFile() {
        return new File(new File(Application.instance.getCacheDir(), "browse"), "UserHistory.data");
    }

}
