/*
 * Supplies a new empty ArrayList whenever a pool has no list to reuse.
 */
package app.pool;

import java.util.ArrayList;

public final class ArrayListFactory implements PoolFactory {
    @Override
    public final Object create() {
        return new ArrayList<>();
    }
}
