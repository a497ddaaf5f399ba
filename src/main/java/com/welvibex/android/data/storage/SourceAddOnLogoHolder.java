/*
 * Holds one shared SourceImageSpec of type 1, for add-on logos.
 */
package com.welvibex.android.data.storage;

public abstract class SourceAddOnLogoHolder {

    public final static SourceImageSpec INSTANCE = new SourceImageSpec(1);

}
