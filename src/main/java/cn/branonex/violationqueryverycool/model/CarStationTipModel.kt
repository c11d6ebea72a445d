/*
 * Carries a 4S store service tip (images, text, buttons and links) and makes it Parcelable so it
 * can be passed between Android components. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. CREATOR then rebuilds instances from a Parcel.
 */
package cn.branonex.violationqueryverycool.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 4S店服务提示
 * @param zoneId 专区id
 * @param topImageUrl 顶部图片url
 * @param content 提示内容
 * @param contentImageUrl 提示内容的图片url
 * @param button 按钮
 * @param linkText 链接文字
 */
data class CarStationTipModel(
    val zoneId: String?,
    val topImageUrl: String?,
    val content: String?,
    val contentImageUrl: String?,
    val button: List<StationTipButton>?,
    val linkText: List<StationTipLink>?
) : Parcelable {
    /**
     * The read order mirrors writeToParcel, and a null list written by writeTypedList comes back
     * as null here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(StationTipButton),
        parcel.createTypedArrayList(StationTipLink)
    )

    /**
     * The typed lists are written through each element's own writeToParcel, so StationTipButton
     * and StationTipLink must be Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zoneId)
        parcel.writeString(topImageUrl)
        parcel.writeString(content)
        parcel.writeString(contentImageUrl)
        parcel.writeTypedList(button)
        parcel.writeTypedList(linkText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<CarStationTipModel> {
        override fun createFromParcel(parcel: Parcel): CarStationTipModel {
            return CarStationTipModel(parcel)
        }

        override fun newArray(size: Int): Array<CarStationTipModel?> {
            return arrayOfNulls(size)
        }
    }

}
