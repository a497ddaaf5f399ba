/*
 * Identifies a season by its show id and season number, and carries both across a Parcel; the
 * fields are public and final. toString puts the season first, so SeasonId(7, 2) prints "2 of 7".
 */
package com.welvibex.android.model.show;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.welvibex.android.model.BaseId;

public class SeasonId extends BaseId {

    public final long showId;
    public final int seasonNumber;

    public SeasonId(long showId, int seasonNumber) {
        this.showId = showId;
        this.seasonNumber = seasonNumber;
    }

    @Override public int describeContents() {
        return 0;
    }

    @NonNull @Override public String toString() {
        return seasonNumber+" of "+showId;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Writes the long and then the int; the Parcel constructor reads in the same order, so
        // changing one without the other corrupts both values.
        dest.writeLong(showId);
        dest.writeInt(seasonNumber);
    }

    public SeasonId(Parcel in) {
        showId = in.readLong();
        seasonNumber = in.readInt();
    }

    /**
     * The framework calls this to rebuild a SeasonId from a Parcel.
     */
    public static final Parcelable.Creator<SeasonId> CREATOR = new Parcelable.Creator<SeasonId>() {
        @Override
        public SeasonId createFromParcel(Parcel in) {
            return new SeasonId(in);
        }

        @Override
        public SeasonId[] newArray(int size) {
            return new SeasonId[size];
        }
    };
}
