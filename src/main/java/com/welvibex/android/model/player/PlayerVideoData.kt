/*
 * Carries one playable video's id, title, type, URL, MIME type, optional ad tag URL and cast flag.
 * It can be read from JSON by Jackson property names and passed between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in the same order,
 * because a Parcel holds values by position only.
 */
package com.welvibex.android.model.player

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.welvibex.android.model.browse.Video

/**
 * Responsible for representing video data consumed by the Player
 */
class PlayerVideoData
(
        @JsonProperty("videoId") val videoId: Long,
        @JsonProperty("videoTitle") val videoTitle: String,
        @JsonProperty("videoType") val videoType: Video.Type,
        @JsonProperty("videoUrl") val videoUrl: String,
        @JsonProperty("contentMimeType") val contentMimeType: String,
        @JsonProperty("adTagUrl") val adTagUrl: String?,
        @JsonProperty("chromecastCompatible") val chromecastCompatible: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(videoId)
        out.writeString(videoTitle)
        // The type is stored by its enum name, and createFromParcel rebuilds it with valueOf,
        // which throws if the name matches no constant.
        out.writeString(videoType.name)
        out.writeString(videoUrl)
        out.writeString(contentMimeType)
        // This may be null, and it is the only string read back without !!.
        out.writeString(adTagUrl)
        // The flag is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (chromecastCompatible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayerVideoData> = PlayerVideoData.Creator()
    }

    class Creator : Parcelable.Creator<PlayerVideoData> {
        override fun createFromParcel(parcel: Parcel): PlayerVideoData {
            return PlayerVideoData(parcel.readLong(),
                    parcel.readString()!!,
                    Video.Type.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PlayerVideoData?> {
            return arrayOfNulls(size)
        }
    }
}
