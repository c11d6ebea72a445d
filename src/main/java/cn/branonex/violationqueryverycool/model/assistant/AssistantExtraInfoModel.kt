/*
 * Carries two counts as strings, both defaulting to empty, plus a title list that must be
 * supplied.
 */
package cn.branonex.violationqueryverycool.model.assistant

import java.util.ArrayList

data class AssistantExtraInfoModel(
        val invitationNum: String = "",
        val onlineNum: String = "",
        val title: ArrayList<String>
)
