/*
 * Carries series_id, series_name, jump_url and event_param, each of them nullable.
 */
package cn.branonex.baojia.model

data class HotWordModel(
    val series_id: String?,
    val series_name: String?,
    val jump_url: String?,
    val event_param: String?,
)
