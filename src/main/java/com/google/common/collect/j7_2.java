/*
 * Sorts ObjectWithId items by the number that a LongSparseArray maps each item's id to. Only kind
 * 1 is handled, and any other kind throws on the first compare.
 */
package com.google.common.collect;

import android.util.LongSparseArray;

import com.welvibex.android.model.ObjectWithId;

import java.util.Comparator;

/**
 * Orders sources; kind 1 by the user's preferred order, the position stored for each source id.
 * Sources with no stored position go last.
 */
public final class j7_2 implements Comparator<Object> {
    private final Object order;
    private final int kind;

    public j7_2(Object order, int kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 1: {
                LongSparseArray<?> positions = (LongSparseArray<?>) order;
                Object firstPosition = positions.get(((ObjectWithId) first).getId());
                Object secondPosition = positions.get(((ObjectWithId) second).getId());
                if (firstPosition == null || secondPosition == null) {
                    // With positions {5→0} and ids 5 and 7, item 7 has no position, so this
                    // returns -1 and item 5 sorts first. Two unpositioned items compare as 0.
                    return firstPosition == null ? (secondPosition == null ? 0 : 1) : -1;
                }
                // Integer.compare cannot overflow, as subtracting the two positions could.
                return Integer.compare(((Number) firstPosition).intValue(), ((Number) secondPosition).intValue());
            }
            default:
                throw new IllegalStateException("No order for kind " + kind);
        }
    }
}
