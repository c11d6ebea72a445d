/*
 * Holds one name and content line of order details, both mutable and nullable.
 */
package cn.branonex.violationqueryverycool.model.violation

/**
 *
 * 标题：订单信息
 */
data class ViolationMsgOrderItemModel(var name: String?, var content: String?)
{
    override fun toString(): String {
        return "ViolationMsgOrderItemModel(name=$name, content=$content)"
    }
}
