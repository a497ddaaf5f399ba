/*
 * Builds synchronized FactoryPools that hold at most maxSize idle objects. All pools built here
 * share the one resetter held in sharedListPool; each call otherwise creates an independent pool.
 */
package app.pool;

import androidx.core.util.Pools;

import lambda.SwitchLambda;

public abstract class Pools2 {
    public static final SwitchLambda sharedListPool = new SwitchLambda(14);

    public static FactoryPool createPool(int maxSize, PoolFactory allocator) {
        Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(maxSize);
        SwitchLambda resetter = sharedListPool;
        return new FactoryPool(pool, allocator, resetter);
    }
}
