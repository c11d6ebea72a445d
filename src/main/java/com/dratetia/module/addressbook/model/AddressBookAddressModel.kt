/*
 * An address record that Gson serializes through AddressModelTypeAdapter and that Android passes
 * between components as a Parcelable. The Parcel constructor reads the ten strings and then the
 * int in exactly the order writeToParcel writes them. The two must change together, or the fields
 * will shift.
 */
package com.dratetia.module.addressbook.model

import android.os.Parcel
import android.os.Parcelable
import com.dratetia.module.addressbook.extra.AddressModelTypeAdapter
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(AddressModelTypeAdapter::class)
data class AddressBookAddressModel(
    val addressId: String,
    val receiver: String,
    val phone: String,
    val province: String,
    val city: String,
    val district: String,
    val provinceCode: String,
    val cityCode: String,
    val districtCode: String,
    val detailLocation: String,
    val isDefault: Boolean) :

    Parcelable {
    /**
     * Null strings read from the parcel become empty strings, so a round trip never produces null
     * fields.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(addressId)
        writeString(receiver)
        writeString(phone)
        writeString(province)
        writeString(city)
        writeString(district)
        writeString(provinceCode)
        writeString(cityCode)
        writeString(districtCode)
        writeString(detailLocation)
        writeInt((if (isDefault) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressBookAddressModel> = object : Parcelable.Creator<AddressBookAddressModel> {
            override fun createFromParcel(source: Parcel): AddressBookAddressModel = AddressBookAddressModel(source)
            // Returns an array of the given size with every slot null.
            override fun newArray(size: Int): Array<AddressBookAddressModel?> = arrayOfNulls(size)
        }
    }
}
