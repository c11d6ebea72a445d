/*
 * Carries the styling and behaviour strings for a tip button and makes them Parcelable, so an
 * instance can be written to and restored from an Android Parcel. The Parcel constructor reads
 * seventeen strings back in exactly the order writeToParcel writes them. CREATOR hands that
 * constructor to the platform.
 */
package cn.branonex.violationqueryverycool.model

import android.os.Parcel
import android.os.Parcelable

data class StationTipButton(
    val title: String?,
    val bgColor: String?,
    val titleColor: String?,
    val borderColor: String?,
    val highlightedColor: String?,
    val enableBgColor: String?,
    val enableTitleColor: String?,
    val enableBorderColor: String?,
    val enableTime: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    val badgeBgColor: String?,
    val badgeText: String?,
    val callbackTag: String?,
    val enableClick: String?,
    val btnHeight: String?,
    val btnFont: String?
): Parcelable {
    /**
     * Rebuilds an instance by reading each field in declaration order. readString gives back null
     * for a string that was written as null, so the nullable fields survive the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * The field order here must match the secondary constructor's reads one for one. Adding,
     * removing or reordering a field on only one side shifts every later value into the wrong
     * property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(bgColor)
        parcel.writeString(titleColor)
        parcel.writeString(borderColor)
        parcel.writeString(highlightedColor)
        parcel.writeString(enableBgColor)
        parcel.writeString(enableTitleColor)
        parcel.writeString(enableBorderColor)
        parcel.writeString(enableTime)
        parcel.writeString(iconUrl)
        parcel.writeString(imageUrl)
        parcel.writeString(badgeBgColor)
        parcel.writeString(badgeText)
        parcel.writeString(callbackTag)
        parcel.writeString(enableClick)
        parcel.writeString(btnHeight)
        parcel.writeString(btnFont)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StationTipButton> {
        override fun createFromParcel(parcel: Parcel): StationTipButton {
            return StationTipButton(parcel)
        }

        override fun newArray(size: Int): Array<StationTipButton?> {
            return arrayOfNulls(size)
        }
    }

}
