/*
 * Holds non-null day and title strings that must be given at construction.
 */
package cn.branonex.violationqueryverycool.model.recall

data class SuggestInfo(
        val day: String,
        val title: String
)
