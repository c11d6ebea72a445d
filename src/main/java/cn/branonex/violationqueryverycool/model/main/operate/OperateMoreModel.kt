/*
 * Holds a "more" entry's title and link, each defaulting to empty.
 */
package cn.branonex.violationqueryverycool.model.main.operate

data class OperateMoreModel(
        val more_title: String = "",
        val more_link: String = ""
)
