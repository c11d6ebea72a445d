/*
 * Groups entries under a type and title, with a mutable isFold flag that starts true and is kept
 * out of Java serialization.
 */
package cn.branonex.violationqueryverycool.model.assistant

data class AssistantTypeInfo(
        val type: String = "",
        val title: String = "",
        val list: List<AssistantSingleInfo>?,
        @Transient var isFold: Boolean = true
) {
    override fun toString(): String = "AssistantTypeInfoModel(type=$type, title=$title, list=$list, isFold=$isFold)"
}
