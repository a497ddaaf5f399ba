/*
 * Resets pooled lists by clearing them in place; an object that is not a List causes a
 * ClassCastException.
 */
package app.pool;

import java.util.List;

public final class ListResetter implements Resettable {
    @Override
    public final void reset(Object o) {
        ((List) o).clear();
    }
}
