/*
 * Holds a fid and a name, each defaulting to an empty string.
 */
package cn.branonex.violationqueryverycool.model.assistant

data class AssistantSendTag(
        val fid: String = "",
        val name: String = ""
) {
    override fun toString(): String = "AssistantSendTagModel(fid=$fid, name=$name)"
}
