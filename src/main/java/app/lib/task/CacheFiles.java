/*
 * Finds files in the application's cache directory: cacheFile names a file by appending a value
 * derived from kind to root. The directory comes from the Application singleton, which must exist
 * before either method is called.
 */
package app.lib.task;

import com.google.firebase.concurrent.q_2;
import com.welvibex.android.Application;

import app.strings.StringHelper;

import java.io.File;

public abstract class CacheFiles {
    public static File getCacheDirectory() {
        return Application.instance.getCacheDir();
    }

    public static File cacheFile(String root, int kind) {
        return new File(getCacheDirectory(), StringHelper.newBuilder(root).append(q_2.q(kind)).toString());
    }
}
