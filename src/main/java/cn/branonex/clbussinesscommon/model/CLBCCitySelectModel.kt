/*
 * Holds a city entry with its nested sub-cities and makes it Parcelable. Only the seven string
 * fields and subCity are written to the parcel. type and the three selectLevel fields are not
 * written, so they come back null after unparceling.
 */
package cn.branonex.clbussinesscommon.model

import android.os.Parcel
import android.os.Parcelable

data class CLBCCitySelectModel(
        val address_code: String,
        val city_cn: String,
        val city_code: String,
        val city_code_old: String,
        val id: String,
        val level: String,
        val parent_id: String,
        val subCity: List<CLBCCitySelectModel>?,
        @Transient var type: String?,
        @Transient var selectLevel_1: CLBCCitySelectModel?,
        @Transient var selectLevel_2: CLBCCitySelectModel?,
        @Transient var selectLevel_3: CLBCCitySelectModel?
) : Parcelable {
    /**
     * Reads must follow the write order in writeToParcel. Null strings come back as empty strings.
     * subCity always comes back as a non-null list, which is empty when null was written.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            ArrayList<CLBCCitySelectModel>().apply { source.readList(this, CLBCCitySelectModel::class.java.classLoader) },
            null,
            null,
            null,
            null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(address_code)
        writeString(city_cn)
        writeString(city_code)
        writeString(city_code_old)
        writeString(id)
        writeString(level)
        writeString(parent_id)
        // Each child city is written through its own writeToParcel, so nested levels survive
        // parceling.
        writeList(subCity)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CLBCCitySelectModel> = object : Parcelable.Creator<CLBCCitySelectModel> {
            override fun createFromParcel(source: Parcel): CLBCCitySelectModel = CLBCCitySelectModel(source)
            override fun newArray(size: Int): Array<CLBCCitySelectModel?> = arrayOfNulls(size)
        }
    }

}
