/*
 * Parcels a setting id and its string value; writeToParcel writes both strings and Creator reads
 * them back in the same order.
 */
package com.welvibex.android.model.intro

import android.os.Parcel
import android.os.Parcelable

class SettingChange(val settingId: String, val value: String) : BaseEntityChange() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(settingId)
        out.writeString(value)
    }

    class Creator : Parcelable.Creator<SettingChange> {
        override fun createFromParcel(parcel: Parcel): SettingChange {
            // Both fields are non-null, so the assertions throw NullPointerException if either
            // string read from the parcel is null.
            return SettingChange(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SettingChange?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingChange> = Creator()
    }
}
