/*
 * Coroutine body that stores a new logo file for a Source and returns the logo loaded back from
 * the cache. It first brings the logoCache entry for the source id in line with the current
 * Sources timestamp, then copies the file to the source's logo path, then loads the logo with that
 * timestamp. invoke copies the lambda through create and runs it with Unit.
 */
package app.data.apps;

import app.cache.SourceImageCache;
import app.cache.StorageEntry;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.HashMap;

public final class SourceImageCacheLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppsRepository2 repository;
    public final Source source;
    public final Sources sources;
    public final File file;

    public SourceImageCacheLambda(AppsRepository2 repositoryVar, Source source, Sources sources, File file, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.source = source;
        this.sources = sources;
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SourceImageCacheLambda(repository, source, sources, file, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SourceImageCacheLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        long timestamp = this.sources.getTimestamp();
        Source source = this.source;
        HashMap<Long, StorageEntry> logoCache = imagesCache.logoCache;
        // Looks up the entry by source id. One of three cases follows: no entry, an entry with a
        // different signature, or a matching entry that is left as it is.
        StorageEntry entry = logoCache.get(source.getId());
        if (entry == null) {
            // A missing id gets a new entry signed with this timestamp; for example, id 7 with
            // timestamp 1200 becomes an entry signed 1200.
            logoCache.put(source.getId(), new StorageEntry(timestamp));
        } else if (entry.signature != timestamp) {
            // outdated entry: drop the cached value and take the new timestamp
            entry.bitmap = null;
            entry.signature = timestamp;
        }
        // The copy follows the entry update, and loadLogo below rereads the same timestamp that
        // the entry now carries.
        SourceImageCache.copyFile(this.file, SourceImageCache.logoFile(source));
        SourceImageCache imagesCache2 = this.repository.imagesCache;
        return imagesCache2.loadLogo(this.source, this.sources.getTimestamp());
    }
}
