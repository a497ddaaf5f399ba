/*
 * An empty type with no state; instances differ from other objects only by their class.
 */
package com.welvibex.android.model.show;

public class EmptySeasonEntry {
    public EmptySeasonEntry() {
    }
}
