/*
 * Holds three optional review strings that Gson fills from JSON under the serialized names, and
 * makes them a Parcelable so they can be passed between Android components.
 */
package com.dratetia.libries.clvideolist.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Reviewing(
    @SerializedName("is_reviewing")
    val isReviewing : String? = null,
    @SerializedName("reviewing_tips")
    val reviewingTips : String? = null,
    @SerializedName("reviewing_share_tips")
    val reviewingShareTips : String? = null
) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them, so changing only one of the
     * two orders would swap values between fields.
     */
    constructor(source: Parcel) : this(
        source.readString() ,
        source.readString() ,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(isReviewing)
        writeString(reviewingTips)
        writeString(reviewingShareTips)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reviewing> = object : Parcelable.Creator<Reviewing> {
            override fun createFromParcel(source: Parcel): Reviewing = Reviewing(source)
            override fun newArray(size: Int): Array<Reviewing?> = arrayOfNulls(size)
        }
    }
}
