/*
 * Holds a source id, a title and an origin label. openSource tries a deep link for that source;
 * otherwise it shows a SubscribeFragment carrying these three values.
 */
package app.data.request;

import android.net.Uri;
import android.os.Bundle;

import app.ui2.SubscribeFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.view.MainActivity;

/**
 * 打开特定来源：可深度链接时打开对应应用，
 * 否则显示订阅页面。
 **/
public class SourcePlayerBase {

    public final int sourceId;
    public final String title;
    public String origin;

    public SourcePlayerBase(int sourceId, String title) {
        this.sourceId = sourceId;
        this.title = title;
    }

    /**
     * origin must be non-null; "episode" is stored as "show", while "movie" stays "movie".
     */
    public final void setOrigin(String origin) {
        if (origin.equals("episode"))
            this.origin = "show";
        else
            this.origin = origin;
    }


    public final void openSource(long startPosition, Uri entryUri, ItemActions controller, MainActivity activity) {
        try {
            Source source = SourcesStorageHolder.INSTANCE.getSourceById(sourceId);
            // The deep link is used only when openInstalledApp returns true and the id is not 64,
            // so id 64 always reaches the subscribe page.
            if (SourceLauncher.openInstalledApp(source.getPlay_store_package(), source.getName(), null, null, null, entryUri)
                    && sourceId != 64) {
                SourceLauncher.openDeepLinkOrStore(activity, entryUri, source, controller, startPosition);
                return;
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        SubscribeFragment fragment = new SubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("sourceid", sourceId);
        bundle.putString("title", title);
        String origin = this.origin;
        // An origin that was never set is sent as "unknown".
        bundle.putString("origin", origin == null ? "unknown" : origin);
        fragment.setArguments(bundle);
        activity.showMainScreen(fragment);
    }
}
