/*
 * Contract for items that carry a watched flag as a boolean.
 */
package com.welvibex.android.model.browse;

public interface Watchable {
    boolean isWatchedBoolean();

    void setWatchedBoolean(boolean watched);
}
