/*
 * Coroutine body that trims the add-on logo cache and writes its signatures to storage. It removes
 * entries from logoAddonCache in place, through the map's entry set, then saves the remaining map
 * under the name "source_logo_addon".
 */
package app.data.apps;

import app.cache.DispatchFunction;
import app.cache.SourceImageCache;
import app.cache.StorageEntry;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PersistLogoCacheLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 repository;

    public PersistLogoCacheLambda(AppsRepository2 repositoryVar, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PersistLogoCacheLambda(repository, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        PersistLogoCacheLambda lambda = (PersistLogoCacheLambda) create((CoroutineScope) coroutineScope, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded and invoke always gives Unit back.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        HashMap<Long, StorageEntry> hashMap = imagesCache.logoAddonCache;
        Set<Map.Entry<Long, StorageEntry>> entries = hashMap.entrySet();
        com.bumptech.glide.e_2.o(entries, "logoAddonCache.entries");
        // Removal works on the map's own entry set, so each entry that the DispatchFunction
        // predicate accepts is removed from logoAddonCache itself. The predicate is built around
        // the same cache.
        kotlin.collections.CollectionsKt.removeAll(entries, (kotlin.jvm.functions.Function1) new DispatchFunction(imagesCache, 0));
        // Saving after the removal means the stored signatures cover only the entries that remain.
        SourceImageCache.saveSignatures("source_logo_addon", hashMap);
        return Unit.INSTANCE;
    }
}
