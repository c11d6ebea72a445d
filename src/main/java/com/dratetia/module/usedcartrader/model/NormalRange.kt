/*
 * Holds a required key with optional text and range, and writes and reads all three through a
 * Parcel in one fixed order.
 */
package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 正常范围
 */
data class NormalRange(
        var key: String,
        var text: String?,
        var range: String?
):Parcelable{

    /**
     * Reads key, text and range in write order; the !! throws if key comes back null.
     */
    constructor(source: Parcel) : this(source.readString()!!, source.readString(), source.readString())

    override fun describeContents() = 0

    /**
     * This order must match the Parcel constructor, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(text)
        dest.writeString(range)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NormalRange> = object : Parcelable.Creator<NormalRange> {
            override fun createFromParcel(source: Parcel): NormalRange = NormalRange(source)
            override fun newArray(size: Int): Array<NormalRange?> = arrayOfNulls(size)
        }
    }
}
