package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 页面 底部按钮: a large button of the detail page's bottom bar (type 1 floor price, 2 hotline).
 */
data class PageBottomBean(
    val type: Int = 0,//类型
    val text: String? = null,//内容
    val desc: String? = null,//说明
    val img: String? = null//图标
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeString(text)
        writeString(desc)
        writeString(img)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PageBottomBean> {
        override fun createFromParcel(source: Parcel): PageBottomBean = PageBottomBean(source)
        override fun newArray(size: Int): Array<PageBottomBean?> = arrayOfNulls(size)
    }
}
