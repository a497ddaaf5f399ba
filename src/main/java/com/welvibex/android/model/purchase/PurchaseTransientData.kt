/*
 * Holds a URL, an event and a label as read-only strings, and lets them travel between Android
 * components as a Parcelable.
 */
package com.welvibex.android.model.purchase

import android.os.Parcel
import android.os.Parcelable

class PurchaseTransientData(
        private val url: String,
        private val event: String,
        private val label: String) : Parcelable {

    fun getEvent() = event

    fun getLabel() = label

    fun getUrl() = url

    override fun describeContents() = 0

    /**
     * The write order is url, event, label, and Creator reads the three strings back in this same
     * order, so both must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(event)
        out.writeString(label)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseTransientData> = PurchaseTransientData.Creator()
    }

    class Creator : Parcelable.Creator<PurchaseTransientData> {
        override fun createFromParcel(parcel: Parcel): PurchaseTransientData {
            // writeToParcel only writes the three non-null strings, so each read gives a string.
            return PurchaseTransientData(parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PurchaseTransientData?> {
            return arrayOfNulls(size)
        }
    }

}
