/*
 * Defines a coroutine block that prunes the shared logo cache against a given set of sources and
 * then writes the cache back to storage. create copies the repository and sources into a fresh
 * instance bound to a new continuation, and invoke runs that copy's invokeSuspend at once. It
 * returns Unit and never suspends.
 */
package app.data.apps;

import app.cache.SourceCleanupFilter;
import app.cache.SourceImageCache;
import com.welvibex.android.model.configuration.Sources;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.Set;

public final class LogoCacheCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 holder;
    public final Sources sources;

    public LogoCacheCleanup(AppsRepository2 repository, Sources sources, Continuation continuation) {
        super(2, continuation);
        this.holder = repository;
        this.sources = sources;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoCacheCleanup(this.holder, this.sources, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LogoCacheCleanup) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.holder.imagesCache;
        Sources sources = this.sources;
        // Filters the cached logo entries against the current sources, then saves the cache.
        HashMap logoCache = imagesCache.logoCache;
        Set entries = logoCache.entrySet();
        // CollectionsKt.removeAll drops each entry for which the filter returns true. Removing
        // through the entry-set view of the HashMap removes the entry from logoCache itself.
        kotlin.collections.CollectionsKt.removeAll(entries, new SourceCleanupFilter(sources, imagesCache, 1));
        // The pruned map is saved under the "source_logo" key.
        SourceImageCache.saveSignatures("source_logo", logoCache);
        return Unit.INSTANCE;
    }
}
