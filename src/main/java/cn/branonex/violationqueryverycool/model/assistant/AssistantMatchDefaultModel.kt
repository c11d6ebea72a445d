/*
 * Bundles match text and picture fields with an optional nested forum; every property defaults to
 * null.
 */
package cn.branonex.violationqueryverycool.model.assistant

data class AssistantMatchDefaultModel(
        val title: String? = null,
        val pic: String? = null,
        val pic_link: String? = null,
        val name: String? = null,
        val desc: String? = null,
        val forum: AssistantMatchForumModel? = null
)
