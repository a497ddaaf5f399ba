/*
 * Coroutine body that returns the cached icon of one Source for a timestamp fixed when the lambda
 * was built. invoke creates a fresh instance through create and runs it with Unit straight away.
 */
package app.data.apps;

import com.welvibex.android.model.configuration.Source;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SourceTimestampLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppsRepository2 repository;
    public final Source source;
    public final long timestamp;

    public SourceTimestampLambda(AppsRepository2 repositoryVar, Source source, long timestamp, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.source = source;
        this.timestamp = timestamp;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SourceTimestampLambda(repository, source, timestamp, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((SourceTimestampLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        // Unlike the Sources-based variants, the timestamp here is a plain long captured at
        // construction, so a later change to a Sources object does not reach it.
        return this.repository.imagesCache.loadIcon(this.source, this.timestamp);
    }
}
