/*
 * Holds one bottom-of-page text block and flattens it into a Parcel field by field, in an order
 * the Parcel constructor must match.
 */
package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 页面 底部文本块
 */
data class PageBottomSmallBean(
    val sort: Int = 0,//排序
    val status: Int = 0,//状态
    val text: String? = null,//内容
    val type: Int? = null,//类型
    val privacy_selected: Int? = 0,//隐私协议选中状态
) : Parcelable {
    /**
     * Reads in writeToParcel's exact order; changing one side alone shifts every later field.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(sort)
        writeInt(status)
        writeString(text)
        // writeValue keeps a null type distinct from zero.
        writeValue(type)
        writeValue(privacy_selected)
    }

    override fun describeContents() = 0

    /**
     * Android looks up this companion by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PageBottomSmallBean> {
        override fun createFromParcel(source: Parcel): PageBottomSmallBean = PageBottomSmallBean(source)
        override fun newArray(size: Int): Array<PageBottomSmallBean?> = arrayOfNulls(size)
    }
}
