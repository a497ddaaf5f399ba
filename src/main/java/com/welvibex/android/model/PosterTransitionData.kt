/*
 * Packs a poster's bounds, toolbar position, screen orientation, optional timestamp and content
 * offset into a Parcel and rebuilds it through CREATOR. The write order in writeToParcel and the
 * read order in createFromParcel must match field for field.
 */
package com.welvibex.android.model

import android.graphics.Point
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

class PosterTransitionData(val bounds: RectF, val toolbarPosition: Int, val screenOrientation: Int,
                           val dataTimestamp: Long?, val contentOffset: Point) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(bounds, flags)
        out.writeInt(toolbarPosition)
        out.writeInt(screenOrientation)
        // The nullable Long is written as a presence flag, 0 for null and 1 for present, and the
        // value follows only when present.
        if (dataTimestamp == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(dataTimestamp)
        }
        out.writeParcelable(contentOffset, flags)
    }

    class Creator : Parcelable.Creator<PosterTransitionData> {
        override fun createFromParcel(parcel: Parcel): PosterTransitionData {
            // Reads in exactly the order written; the !! throws if either nested parcelable comes
            // back null.
            return PosterTransitionData(parcel.readParcelable<RectF>(PosterTransitionData::class.java.getClassLoader())!!,
                    parcel.readInt(), parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readParcelable<Point>(PosterTransitionData::class.java.getClassLoader())!!)
        }

        override fun newArray(size: Int): Array<PosterTransitionData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PosterTransitionData> = Creator()
    }
}
