/*
 * Holds a picture URL, two size strings and a reassignable position, and can travel through an
 * Android Parcel.
 */
package cn.branonex.baojia.model

import android.os.Parcel
import android.os.Parcelable

data class PicModel(val url: String?, val high_size: String?, val low_size: String?, var postion: Int) :
    Parcelable {
    /**
     * Reads in writeToParcel's order; changing one order alone would mix values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(high_size)
        parcel.writeString(low_size)
        parcel.writeInt(postion)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PicModel> {
        override fun createFromParcel(parcel: Parcel): PicModel {
            return PicModel(parcel)
        }

        override fun newArray(size: Int): Array<PicModel?> {
            return arrayOfNulls(size)
        }
    }
}
