/*
 * Holds one gas station's details and price list, and makes them Parcelable so the record can be
 * passed between Android components. The secondary constructor reads values in exactly the order
 * writeToParcel writes them. CREATOR rebuilds each instance through that constructor.
 */
package com.dratetia.module.gasstation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 加油站
 */
data class GasStationShop(
    //城市名
    val city_name: String?,

    //距离
    val distance: Float,

    //地址
    val gas_address: String?,

    val gas_code: String?,

    //加油站大图logo
    val gas_logo_big: String?,

    //小图logo
    val gas_logo_small: String?,

    //标题
    val gas_name: String?,

    val lat: String?,

    val lng: String?,

    val oil_count: String?,

    val oil_prices: List<GasStationOilPrice>?,

    val uv_count: Int,

    val uvo_content: String?

) : Parcelable {
    /**
     * Reads values in the same order writeToParcel writes them, so adding or moving a field means
     * changing both places, or values land in the wrong properties. GasStationOilPrice's companion
     * object serves as the creator for the price list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(GasStationOilPrice),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city_name)
        parcel.writeFloat(distance)
        parcel.writeString(gas_address)
        parcel.writeString(gas_code)
        parcel.writeString(gas_logo_big)
        parcel.writeString(gas_logo_small)
        parcel.writeString(gas_name)
        parcel.writeString(lat)
        parcel.writeString(lng)
        parcel.writeString(oil_count)
        // A null list is written as a marker, so createTypedArrayList returns null rather than an
        // empty list.
        parcel.writeTypedList(oil_prices)
        parcel.writeInt(uv_count)
        parcel.writeString(uvo_content)
    }

    /**
     * Zero means that none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GasStationShop> {
        override fun createFromParcel(parcel: Parcel): GasStationShop {
            return GasStationShop(parcel)
        }

        override fun newArray(size: Int): Array<GasStationShop?> {
            return arrayOfNulls(size)
        }
    }

}
