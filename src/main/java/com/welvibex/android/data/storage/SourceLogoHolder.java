/*
 * Holds one shared SourceImageSpec of type 2, for resized source logos.
 */
package com.welvibex.android.data.storage;

public abstract class SourceLogoHolder {

    public final static SourceImageSpec INSTANCE = new SourceImageSpec(2);

}
