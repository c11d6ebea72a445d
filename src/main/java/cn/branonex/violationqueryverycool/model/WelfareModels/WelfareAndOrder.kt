/*
 * Holds non-null welfares and orders strings, plus nullable Int counts newWelfares and newOrders.
 */
package cn.branonex.violationqueryverycool.model.WelfareModels

data class WelfareAndOrder(
    val newWelfares: Int?,
    val newOrders: Int?,
    val welfares: String,
    val orders: String)
