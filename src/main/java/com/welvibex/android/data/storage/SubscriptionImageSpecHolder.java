/*
 * Holds one shared SourceImageSpec of type 3, for subscription dialog images.
 */
package com.welvibex.android.data.storage;

public abstract class SubscriptionImageSpecHolder {

    public final static SourceImageSpec INSTANCE = new SourceImageSpec(3);

}
