package com.welvibex.android.model;

import android.os.Parcelable;

/**
 * Base class for IDs. IDs can be either a simple numeric ID or more complex properties combination
 */
public abstract class BaseId implements Parcelable {
}
