/*
 * Holds a tab's display type, shown text, text list and an integer user-action value; only
 * showType can be reassigned.
 */
package cn.branonex.violationqueryverycool.model

data class ChannelTabModel(
    var showType: String?,
    val showText: String?,
    val text: List<String>?,
    val isUserAction: Int,
)
