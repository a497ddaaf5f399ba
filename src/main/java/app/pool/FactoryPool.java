/*
 * Wraps a pool so that acquire never returns null: when the inner pool is empty, the factory
 * creates a fresh object. Poolable objects have their released flag cleared on acquire and set on
 * release. Each released object goes through the resetter before it is offered back to the inner
 * pool.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPool implements Pools.Pool {
    public final PoolFactory factory;
    public final Pools.Pool pool;
    public final Resettable resetter;

    public FactoryPool(Pools.SynchronizedPool pool, PoolFactory factory, Resettable resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override
    public final Object acquire() {
        Object obj = this.pool.acquire();
        if (obj == null) {
            obj = this.factory.create();
            // Logs the creation only when verbose logging is enabled for the FactoryPools tag.
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + obj.getClass());
            }
        }
        if (obj instanceof Poolable) {
            ((Poolable) obj).getPoolState().released = false;
        }
        return obj;
    }

    @Override
    public final boolean release(Object obj) {
        if (obj instanceof Poolable) {
            ((Poolable) obj).getPoolState().released = true;
        }
        this.resetter.reset(obj);
        // Returns the inner pool's result; when that pool is full, the object is still reset but
        // is then dropped.
        return this.pool.release(obj);
    }
}
