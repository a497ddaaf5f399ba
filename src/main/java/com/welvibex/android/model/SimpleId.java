/*
 * Wraps a single long as an identifier that can be carried through an Android Parcel; toString
 * gives the bare number, so SimpleId(42) prints "42".
 */
package com.welvibex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SimpleId extends BaseId {

    private final long value;

    public SimpleId(long value) {
        this.value = value;
    }

    @Override public int describeContents() {
        return 0;
    }

    @NonNull @Override public String toString() {
        return String.valueOf(value);
    }

    public long value() {
        return value;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(value);
    }

    /**
     * Reads the one long that writeToParcel writes, so any added field must be written and read in
     * the same order.
     */
    public SimpleId(Parcel in) {
        value = in.readLong();
    }

    /**
     * Lets the Android framework rebuild SimpleId instances from a Parcel and allocate typed
     * arrays for them.
     */
    public static final Parcelable.Creator<SimpleId> CREATOR = new Parcelable.Creator<SimpleId>() {
        @Override
        public SimpleId createFromParcel(Parcel in) {
            return new SimpleId(in);
        }

        @Override
        public SimpleId[] newArray(int size) {
            return new SimpleId[size];
        }
    };
}
