/*
 * Parcels an entity id with a boolean flag; writeToParcel writes the id, then the flag as an int,
 * and Creator reads them back in that order.
 */
package com.welvibex.android.model.intro

import android.os.Parcel
import android.os.Parcelable

class SimpleEntityChange(val entityId: Long, val value: Boolean) : BaseEntityChange() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(entityId)
        out.writeInt(if (value) 1 else 0)
    }

    class Creator : Parcelable.Creator<SimpleEntityChange> {
        override fun createFromParcel(parcel: Parcel): SimpleEntityChange {
            // Reads must follow the write order; 1 yields true, as does any other nonzero int.
            return SimpleEntityChange(parcel.readLong(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SimpleEntityChange?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SimpleEntityChange> = Creator()
    }
}
