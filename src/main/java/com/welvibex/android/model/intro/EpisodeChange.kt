/*
 * Carries one episode's boolean change through an Android Parcel: writeToParcel writes show id,
 * season number, episode id and the flag, and Creator reads them back in that same order to
 * rebuild it.
 */
package com.welvibex.android.model.intro

import android.os.Parcel
import android.os.Parcelable

class EpisodeChange(val showId: Long, val seasonNumber: Int, val episodeId: Long, val value: Boolean) : BaseEntityChange() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(showId)
        out.writeInt(seasonNumber)
        out.writeLong(episodeId)
        // The flag is stored as an int, 1 for true and 0 for false.
        out.writeInt(if (value) 1 else 0)
    }

    class Creator : Parcelable.Creator<EpisodeChange> {
        override fun createFromParcel(parcel: Parcel): EpisodeChange {
            // Reads must match the write order; any nonzero int becomes true.
            return EpisodeChange(parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EpisodeChange?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EpisodeChange> = Creator()
    }
}
