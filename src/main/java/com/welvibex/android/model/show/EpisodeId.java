/*
 * Identifies an episode by show id, season number and episode id, and carries all three across a
 * Parcel. toString shows only the episode id, so EpisodeId(7, 2, 55) prints "55".
 */
package com.welvibex.android.model.show;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.welvibex.android.model.BaseId;

public class EpisodeId extends BaseId {

    /**
     * Public and final, so callers read the three parts directly and they cannot change after
     * construction.
     */
    public final long showId;
    public final int seasonNumber;
    public final long id;

    public EpisodeId(long showId, int seasonNumber, long id) {
        this.showId = showId;
        this.seasonNumber = seasonNumber;
        this.id = id;
    }

    @Override public int describeContents() {
        return 0;
    }

    @NonNull @Override public String toString() {
        return String.valueOf(id);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The order long, int, long must match the Parcel constructor below, because a mismatch
        // shifts every later read.
        dest.writeLong(showId);
        dest.writeInt(seasonNumber);
        dest.writeLong(id);
    }

    public EpisodeId(Parcel in) {
        showId = in.readLong();
        seasonNumber = in.readInt();
        id = in.readLong();
    }

    public static final Parcelable.Creator<EpisodeId> CREATOR = new Parcelable.Creator<EpisodeId>() {
        @Override
        public EpisodeId createFromParcel(Parcel in) {
            return new EpisodeId(in);
        }

        @Override
        public EpisodeId[] newArray(int size) {
            return new EpisodeId[size];
        }
    };
}
