package datamanager;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SecondaryPrefsHolder;
import com.welvibex.android.data.storage.SourceImageSpec;
import com.welvibex.android.model.configuration.Source;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.DataManager;

/**
 * Fetches the source icons that the icon cache (SecondaryPrefsHolder) lacks for a screen size,
 * one after another on a background thread, and stores each file with the sources' version, so
 * the icons show without a network request later.
 */
public final class SourceIconDownloader {
    public static final SourceIconDownloader instance = new SourceIconDownloader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SourceIconDownloader() {
    }

    public void download(final int size, List<Source> sources) {
        final long version = DataManager.getInstance().getSourcesVersion();
        final List<Source> pending = new ArrayList<>(sources);
        executor.execute(() -> {
            SourceImageSpec icons = SecondaryPrefsHolder.instance;
            for (Source source : pending) {
                if (!icons.isSupported(source) || icons.isCachedWithSignature(source, version, size)) {
                    continue;
                }
                try {
                    // getFileExtension gives the image URL of the source for this size.
                    File file = Glide.with(Application.instance).downloadOnly()
                            .load(icons.getFileExtension(source, size)).submit().get();
                    icons.putFile(source, file, version, size);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }
}
