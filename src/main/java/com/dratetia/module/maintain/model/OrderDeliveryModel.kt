/*
 * Holds an order's delivery block as Gson reads it: SerializedName maps JSON keys site,
 * has_express and express_url onto clearer names, and receiver and tip details nest as their own
 * types.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class OrderDeliveryModel(

        val title: String?,//               配送   标题
        @SerializedName("site")
        val receiverInfo: ReceiverInfoModel?,//  收货人信息
        @SerializedName("has_express")
        val expressState: String?,//        物流状态
        @SerializedName("default_intro")
        val defaultInfo: String?,
        val tips: DeliverTipsModel?,//         物流小提示
        @SerializedName("express_url")
        val expressDetailUrl: String?//    详情连接

) {

    /**
     * Read from the site object; telephone maps to phone.
     */
    data class ReceiverInfoModel(
            val name: String?,
            @SerializedName("telephone")
            val phone: String?,
            val address: String?
    )

    data class DeliverTipsModel(
            val text: String?,
            val color: String?
    )

}
