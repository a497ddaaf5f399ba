/*
 * Creates new instances for a FactoryPool when its inner pool has nothing to hand out.
 */
package app.pool;

public interface PoolFactory {
    Object create();
}
