/*
 * Holds one ClickAction; the cast makes null match an Object constructor parameter.
 */
package com.welvibex.android.data.storage;

import actions.ClickAction;

public abstract class SharedObjectHolder {
    public static final ClickAction instance = new ClickAction((Object) null);
}
