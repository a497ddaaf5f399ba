/*
 * Outcome callbacks from CustomTabsHelper: fallback when no browser fits, otherwise success.
 */
package app.ads2;

import android.app.Activity;
import android.net.Uri;

public interface LinkFallback {

    void onFallback(Activity activity, Uri uri);
    void onSuccess();

}
