/*
 * Coroutine body that stores an icon file for a Source in the image cache and then reads that icon
 * back. The cache version comes from ABTestSettings.getSourcesVerLong, and the same source and
 * version are used for both the write and the read. invoke creates a fresh instance through create
 * and runs it immediately with Unit.
 */
package app.data.apps;

import app.cache.SourceImageCache;
import com.welvibex.android.model.configuration.ABTestSettings;
import com.welvibex.android.model.configuration.Source;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class CacheSourceFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppsRepository2 repository;
    public final Source source;
    public final ABTestSettings settings;
    public final File file;

    public CacheSourceFileLambda(AppsRepository2 repositoryVar, Source source, ABTestSettings settings, File file, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.source = source;
        this.settings = settings;
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CacheSourceFileLambda(repository, source, settings, file, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((CacheSourceFileLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        long sourceVer = this.settings.getSourcesVerLong();
        // The write comes first, so the loadIcon call below, with the same source and version,
        // follows the copy of this file into the cache.
        imagesCache.cacheIcon(this.source, sourceVer, this.file);
        SourceImageCache imagesCache2 = this.repository.imagesCache;
        long sourceVer2 = this.settings.getSourcesVerLong();
        return imagesCache2.loadIcon(this.source, sourceVer2);
    }
}
