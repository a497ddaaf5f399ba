/*
 * Glide model loader for content Uris. It claims a Uri only on API 29 and later, and only when
 * MediaStoreUtil recognizes it as a media store Uri. Each load is keyed by the Uri itself and
 * fetched by a UriFetcher, which receives the application context, the file and Uri delegate
 * loaders, the target size, the options and the data class.
 */
package app.image2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public final class MediaUriLoader implements ModelLoader {
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Context appContext;
    public final Class dataClass;

    public MediaUriLoader(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Class dataClass) {
        appContext = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri) model;
        return Build.VERSION.SDK_INT >= 29 && MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        return new LoadData(
                new ObjectKey(uri), new UriFetcher(appContext, fileLoader, uriLoader, uri, width, height, options, dataClass));
    }
}
