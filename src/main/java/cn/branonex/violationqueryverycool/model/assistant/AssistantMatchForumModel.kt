/*
 * Identifies a forum by fid and name, both defaulting to null.
 */
package cn.branonex.violationqueryverycool.model.assistant

data class AssistantMatchForumModel(
        val fid: String? = null,
        val name: String? = null
)
