/*
 * Holds one entrance's title, flag, colors and link; any field may be null.
 */
package cn.branonex.baojia.model.follow

data class EntranceModel(
    val id: String?,
    val title: String?,
    val flag: String?,
    val jump_url: String?,
    val color: String?,
    val bg_color: String?,
)
