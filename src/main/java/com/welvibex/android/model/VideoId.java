/*
 * Parcelable wrapper around a numeric video id, so the long can pass between Android components
 * and print as decimal text.
 */
package com.welvibex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VideoId implements Parcelable {
    private long value;

    public VideoId(long value) {
        this.value = value;
    }

    /**
     * Gives the id in decimal form, for example 42 gives "42".
     */
    @NonNull
    public String toString() {
        return String.valueOf(this.value);
    }

    public long value() {
        return this.value;
    }

    public static final Creator<VideoId> CREATOR = new Creator<VideoId>() {

        public VideoId createFromParcel(Parcel in) {
            return new VideoId(in);
        }

        public VideoId[] newArray(int size) {
            return new VideoId[size];
        }
    };

    /**
     * Writes only the long; the Parcel constructor reads it back with readLong, so the two must
     * stay in step.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.value);
    }

    public VideoId(Parcel in) {
        this.value = in.readLong();
    }

    public int describeContents() {
        return 0;
    }
}
