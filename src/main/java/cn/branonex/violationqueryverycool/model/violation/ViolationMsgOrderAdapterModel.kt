/*
 * Holds one order's fields as nullable strings for display, together with a mutable MultiTypeList.
 */
package cn.branonex.violationqueryverycool.model.violation

import com.dratetia.libraries.clui.multitype.MultiTypeList

/**
 * Unlike the detail model, createTime here is already a String rather than a Long.
 */
data class ViolationMsgOrderAdapterModel(
        /**
         * 订单编号
         */
       var orderNumber:String?,
        /**
         * 手机号
         */
       var mobile:String?,
        /**
         * 下单时间
         */
       var createTime:String?,
        /**
         * 续费状态
         */
       val autoRenewState:String?,
        /**
         * 续费文案
         */
       val autoRenewText:String?,
        /**
         * 车牌号
         */
       val carNumber:String?,

       var list:MultiTypeList)
