package com.dratetia.module.inspection.model

/**
 * Only pick_car_self is non-null, so a payload missing it cannot use a null. Every other booking
 * field may be null and needs a check before display.
 */
data class OnlineBookInfo(
    val carno: String?,//	String	车牌号
    val contact: String?,//	String	联系人信息
    val pick_car_self: Int,//	Int	取车方式
    val pick_car_city_address: String?,//	String	上门接车地址
    val pick_car_city_location: String?,//	String	上门接车位置
    val pick_car_time: Long?,//	Long	预约到店时间
    val station: OnlineStation?,//	OnlineStation	预约的门店信息
    val telephone: String?//	String	联系电话
)
