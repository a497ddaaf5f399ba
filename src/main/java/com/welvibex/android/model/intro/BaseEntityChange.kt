/*
 * Shared Parcelable supertype; subclasses supply their own parcel writing and reading.
 */
package com.welvibex.android.model.intro

import android.os.Parcelable

abstract class BaseEntityChange : Parcelable
