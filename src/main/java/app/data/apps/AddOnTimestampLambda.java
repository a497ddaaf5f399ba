/*
 * Coroutine body that loads the logo of one add-on from the repository's image cache, keyed by the
 * add-on id and paired with the Sources timestamp. invoke builds a fresh copy through create and
 * runs it at once with Unit, returning whatever loadLogoAddon returns.
 */
package app.data.apps;

import app.cache.SourceImageCache;
import com.welvibex.android.model.browse.SourceAddOn;
import com.welvibex.android.model.configuration.Sources;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AddOnTimestampLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 repository;
    public final SourceAddOn addOn;
    public final Sources sources;

    public AddOnTimestampLambda(AppsRepository2 repositoryVar, SourceAddOn addOnVar, Sources sources, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.addOn = addOnVar;
        this.sources = sources;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AddOnTimestampLambda(repository, addOn, sources, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((AddOnTimestampLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value passes through this call before the cache is touched.
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        long id = this.addOn.getId();
        // The id and timestamp are read from the captured objects when the body runs, not when the
        // lambda is built.
        long timestamp = this.sources.getTimestamp();
        return imagesCache.loadLogoAddon(id, timestamp);
    }
}
