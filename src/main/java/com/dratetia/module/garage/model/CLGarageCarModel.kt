/*
 * Carries one garage car's registration and catalogue details, and flattens them into an Android
 * Parcel and back. writeToParcel writes the fields in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must always change
 * together.
 */
package com.dratetia.module.garage.model

import android.os.Parcel
import android.os.Parcelable

data class CLGarageCarModel(
    val id: String,
    val carNumber: String,
    val carNumberType: CarNumberType,
    val seriesId: String?,
    val seriesName: String?,
    val modelId: String?,
    val modelName: String?,
    val brandName: String?,
    val brandLogo: String?,
    val carImageUrl: String?,
    val engineNumber: String?,
    val vin: String?,
    val vehicleRegisterCertificateNumber: String?,
    val vehicleLicenseRegisterDate: Long?,
    val orderTime: Long?,
    val sortPriority: Int?,
    val remark: String?,
    val mileage: String?
) : Parcelable {
    /**
     * Reads the fields strictly in the order writeToParcel wrote them. A null id or carNumber
     * comes back as an empty string, and the car number type is rebuilt from its ordinal.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        CarNumberType.values()[source.readInt()],
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, i: Int) = with(dest) {
        writeString(id)
        writeString(carNumber)
        // Stored as the enum ordinal, so reordering the CarNumberType constants changes what an
        // existing parcel reads back as.
        writeInt(carNumberType.ordinal)
        writeString(seriesId)
        writeString(seriesName)
        writeString(modelId)
        writeString(modelName)
        writeString(brandName)
        writeString(brandLogo)
        writeString(carImageUrl)
        writeString(engineNumber)
        writeString(vin)
        writeString(vehicleRegisterCertificateNumber)
        // writeValue, unlike writeLong, keeps null distinct from a real value, which matches
        // readValue in the constructor.
        writeValue(vehicleLicenseRegisterDate)
        writeValue(orderTime)
        writeValue(sortPriority)
        writeString(remark)
        writeString(mileage)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when recreating the
         * object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CLGarageCarModel> = object : Parcelable.Creator<CLGarageCarModel> {
            override fun createFromParcel(source: Parcel): CLGarageCarModel = CLGarageCarModel(source)
            override fun newArray(size: Int): Array<CLGarageCarModel?> = arrayOfNulls(size)
        }
    }
}
