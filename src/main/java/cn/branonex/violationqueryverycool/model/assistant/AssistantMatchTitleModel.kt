/*
 * Wraps a single nullable title, which defaults to null when omitted.
 */
package cn.branonex.violationqueryverycool.model.assistant

data class AssistantMatchTitleModel(
        val title: String? = null
)
