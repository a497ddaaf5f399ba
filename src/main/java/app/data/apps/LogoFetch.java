/*
 * Defines a coroutine block that loads one source's logo through the repository's image cache. It
 * passes the timestamp of the given sources along with the source. create rebuilds the block with
 * the same three references and a new continuation, and invoke runs it at once. Its result is
 * whatever loadLogo returns.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.Sources;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LogoFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 holder;
    public final Source source;
    public final Sources sources;

    public LogoFetch(AppsRepository2 repository, Source source, Sources sources, Continuation continuation) {
        super(2, continuation);
        this.holder = repository;
        this.source = source;
        this.sources = sources;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoFetch(this.holder, this.source, this.sources, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LogoFetch) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        // The timestamp comes from sources, not from source.
        return this.holder.imagesCache.loadLogo(this.source, this.sources.getTimestamp());
    }
}
