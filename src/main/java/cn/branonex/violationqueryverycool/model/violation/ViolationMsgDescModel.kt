/*
 * Holds the icon, header and content text describing a service, each possibly null.
 */
package cn.branonex.violationqueryverycool.model.violation

/**
 *
 * 标题：服务描述信息
 */
data class ViolationMsgDescModel(val icon: String?,val header: String?, val content: String?)
{
    override fun toString(): String {
        return "ViolationMsgDescModel(icon=$icon, header=$header, content=$content)"
    }
}
