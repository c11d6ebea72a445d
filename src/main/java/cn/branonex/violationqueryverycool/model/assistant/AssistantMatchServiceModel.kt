/*
 * Carries a service card's text, picture, link and button label, all null by default.
 */
package cn.branonex.violationqueryverycool.model.assistant

data class AssistantMatchServiceModel(
        val title: String? = null,
        val pic: String? = null,
        val pic_link: String? = null,
        val button_txt: String? = null,
        val desc: String? = null
)
