/*
 * Holds one entry's display strings, its description lines and its unread and deleted flags, which
 * are kept as strings.
 */
package cn.branonex.violationqueryverycool.model.assistant

data class AssistantSingleInfo(
        val icon: String = "",
        val title: String = "",
        val desc: ArrayList<String>?,
        val url: String = "",
        val background_url: String = "",
        val is_unread: String = "",
        val is_del: String = "",
        val mid: String = "",
        @Transient var type: String = ""

) {
    /**
     * Includes type, whose backing field is transient and is therefore left out of Java
     * serialization.
     */
    override fun toString(): String = "AssistantSingleInfoModel(icon=$icon, title=$title, desc=$desc, url=$url, background_url=$background_url, is_unread=$is_unread, is_del=$is_del, mid=$mid, type=$type)"
}
