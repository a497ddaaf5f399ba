/*
 * Holds one SourceImageSpec, created with the argument 0 when this class is first initialized.
 */
package com.welvibex.android.data.storage;

public abstract class SecondaryPrefsHolder {
    public static final SourceImageSpec instance = new SourceImageSpec(0);
}
