/*
 * Gathers one maintenance order's detail from JSON: status, shop, QR code, delivery, engine oils,
 * undelivered goods, car info and the ordered service.
 */
package com.dratetia.module.maintain.model

import com.dratetia.module.base.model.OrderStatus
import com.dratetia.module.base.model.QRCode
import com.dratetia.module.base.model.ShopDetailModel
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a section absent from the response stays null; oil, no_delivery
 * and car are renamed from their JSON keys.
 */
data class MaintenanceOrderDetailModel(val status: OrderStatus?,
                                       val shop: ShopDetailModel?,
                                       val code: QRCode?,
                                       val delivery: OrderDeliveryModel?,
                                       @SerializedName("oil") val engineOil: List<CLOSMotorOilModel>?,
                                       @SerializedName("no_delivery") val noDeliveryGoods: OrderNoDeliveryGoodsModel?,
                                       @SerializedName("car") val carInfo: OrderCarInfoModel?,
                                       val service: OrderedMaintenanceServiceModel?)
