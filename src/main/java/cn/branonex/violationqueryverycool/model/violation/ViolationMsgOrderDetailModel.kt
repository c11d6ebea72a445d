/*
 * Maps one order's detail record from JSON read by Gson; most property names are the JSON keys
 * themselves, so renaming one stops it from being filled unless a @SerializedName is added.
 */
package cn.branonex.violationqueryverycool.model.violation

import com.google.gson.annotations.SerializedName

/**
 * Only the two auto-renew fields are renamed, reading the keys "button" and "button_msg"; times
 * stay Long, and the three money fields are non-null Double.
 */
data class ViolationMsgOrderDetailModel(
        /**
         * 订单编号
         */
        var order_number:String?,
        /**
         * 服务编号
         */
        var serial_number:String?,
        /**
         * 手机号
         */
        var mobile:String?,
        /**
         * 下单时间
         */
        var create_time:Long?,
        /**
         * 车牌
         */
        var carno:String?,
        /**
         * 服务到期时间
         */
        var service_time:Long?,
        /**
         * 服务周期
         */
        var pay_month:String?,
        /**
         * 服务金额
         */
        var money:Double,
        /**
         * 优惠
         */
        var discount_money:Double,
        /**
         * 实际支付
         */
        var pay_money:Double,
        /**
         * 自动续费
         */
        @SerializedName("button")
        val autoRenewState:String?,
        /**
         * 退款相关
         */
        @SerializedName("button_msg")
        val autoRenewText:String?)
