/*
 * Tag model holding content text plus background and text colors.
 */
package cn.branonex.violationqueryverycool.model.tag

/**
 * 标签
 *
 */
data class ColorTag(
    //内容
    val content: String?,
    //背景色
    val bg_color: String?,
    //字体色
    val color: String?
) {

    override fun toString(): String =
        "FollowPkTagModel(content=$content, bg_color=$bg_color, color=$color)"
}
