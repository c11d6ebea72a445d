/*
 * Plain value holder where status is the only non-nullable field.
 */
package cn.branonex.violationqueryverycool.model

data class UserPrivacyItem(
    val name: String?, //消息名称
    val status: Int, //消息状态
    val type: String? //消息的类型
)
