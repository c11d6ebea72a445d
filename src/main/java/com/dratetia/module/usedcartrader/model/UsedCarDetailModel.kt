package com.dratetia.module.usedcartrader.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One used car's detail page (getCarDetailInfo): the car, its dealer, offer, questions, report,
 * photos, similar cars and the bottom bar's buttons.
 */
data class UsedCarDetailModel(
    val partner_id: String? = null,
    val partner_car_id: String? = null,
    val title: String? = null,
    val city_id: String? = null,
    val phone400: String? = null,//客服电话, empty: ask through the captcha request
    val floor_price_url: String? = null,//底价页
    val report_url: String? = null,//检测报告
    val search_image_url: String? = null,
    val share: Share? = null,
    val haggle: PartnerOffer? = null,//砍价
    val car_basic_info: List<BasicInfo>? = null,//车辆参数
    val merchant_info: MerchantInfo? = null,//商家信息
    val common_question: QuestionGroup? = null,//常见问题
    val reportImages: List<ReportImagesBean>? = null,//车源图片
    val samePriceCar: ItemSection? = null,//相似车源
    val sameBrandCar: ItemGroup? = null,//同品牌车源
    val detailPageBottomButton: List<PageBottomBean>? = null,
    val detailPageBottomSmallButton: List<PageBottomSmallBean>? = null,
    val images: List<ImagesBean>? = null//顶部图片
) : Parcelable {

    /** What the share menu sends. */
    data class Share(val title: String? = null, val text: String? = null, val url: String? = null)

    /** The photo screen gets the car's ids, title, hotline, floor price page and bottom buttons. */
    constructor(source: Parcel) : this(
        partner_id = source.readString(),
        partner_car_id = source.readString(),
        title = source.readString(),
        phone400 = source.readString(),
        floor_price_url = source.readString(),
        detailPageBottomButton = source.createTypedArrayList(PageBottomBean.CREATOR)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(partner_id)
        writeString(partner_car_id)
        writeString(title)
        writeString(phone400)
        writeString(floor_price_url)
        writeTypedList(detailPageBottomButton)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UsedCarDetailModel> {
        override fun createFromParcel(source: Parcel): UsedCarDetailModel = UsedCarDetailModel(source)
        override fun newArray(size: Int): Array<UsedCarDetailModel?> = arrayOfNulls(size)
    }
}
