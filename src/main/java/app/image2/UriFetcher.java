/*
 * Picks the loader by storage permission (buildDelegate, which uses queryFile to turn the URI into
 * a file path), then hands the load to the fetcher that loader builds. That delegate is kept in a
 * volatile field so that cancel and cleanup, which may come from other threads, reach it. The
 * cancelled flag covers a cancel that arrives before any delegate exists.
 */
package app.image2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Fetches a MediaStore URI for MediaUriLoader. With storage permission the media file is read
 * through the file loader from the path MediaStore reports; without it the URI loader reads the
 * content URI itself.
 */
public final class UriFetcher implements DataFetcher {
    public final Context context;
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Options options;
    public final Class dataClass;
    /**
     * Set by cancel and never reset, so a cancel that comes before loadData has built its delegate
     * is still honoured.
     */
    private volatile boolean cancelled;
    /**
     * Null until loadData builds a fetcher; until then cleanup and cancel have nothing to pass on.
     */
    private volatile DataFetcher delegate;

    public UriFetcher(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Uri uri, int width, int height, Options options, Class dataClass) {
        this.context = context;
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback callback) {
        try {
            DataFetcher fetcher = buildDelegate();
            // A null fetcher means the chosen loader gave no LoadData for this model; it is
            // reported through the callback, not thrown.
            if (fetcher == null) {
                callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + uri));
                return;
            }
            // The delegate is published before cancelled is read, while cancel does the reverse
            // order on its volatile fields, so a concurrent cancel is either seen here or reaches
            // the delegate itself.
            delegate = fetcher;
            if (cancelled) {
                cancel();
            } else {
                fetcher.loadData(priority, callback);
            }
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    private DataFetcher buildDelegate() throws FileNotFoundException {
        ModelLoader.LoadData loadData;
        // With permission, the file loader gets the File read from MediaStore's DATA column;
        // without it, the URI loader gets the content URI unchanged.
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadData = fileLoader.buildLoadData(queryFile(), width, height, options);
        } else {
            loadData = uriLoader.buildLoadData(uri, width, height, options);
        }
        return loadData != null ? loadData.fetcher : null;
    }

    private File queryFile() throws FileNotFoundException {
        // A null cursor, no row, or a null or empty path each end as a FileNotFoundException,
        // which loadData turns into onLoadFailed.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            throw new FileNotFoundException("Failed to media store entry for: " + uri);
        }
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("Failed to media store entry for: " + uri);
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            if (path == null || path.isEmpty()) {
                throw new FileNotFoundException("File path was empty in media store for: " + uri);
            }
            return new File(path);
        } finally {
            // Runs on both the return and the throw paths, so the cursor is closed in every case.
            cursor.close();
        }
    }

    @Override
    public void cleanup() {
        DataFetcher fetcher = delegate;
        if (fetcher != null) {
            fetcher.cleanup();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        DataFetcher fetcher = delegate;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    @NonNull
    @Override
    public Class getDataClass() {
        return dataClass;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Reported as LOCAL on both branches, since the file and the content URI are both read on
        // the device.
        return DataSource.LOCAL;
    }
}
