/*
 * Carries a season's boolean change through an Android Parcel, writing show id, season number and
 * flag, which Creator reads back in that order.
 */
package com.welvibex.android.model.intro

import android.os.Parcel
import android.os.Parcelable

class SeasonChange(val showId: Long, val seasonNumber: Int, val value: Boolean) : BaseEntityChange() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(showId)
        out.writeInt(seasonNumber)
        // The flag is stored as an int, 1 for true and 0 for false.
        out.writeInt(if (value) 1 else 0)
    }

    class Creator : Parcelable.Creator<SeasonChange> {
        override fun createFromParcel(parcel: Parcel): SeasonChange {
            // Any nonzero int reads back as true.
            return SeasonChange(parcel.readLong(), parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SeasonChange?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeasonChange> = Creator()
    }
}
