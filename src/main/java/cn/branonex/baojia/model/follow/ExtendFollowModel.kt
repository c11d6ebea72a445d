/*
 * Holds one extra follow block's text, colors and link; every field is nullable.
 */
package cn.branonex.baojia.model.follow

data class ExtendFollowModel(
    val title: String?,
    val color: String?,
    val content: String?,
    val jump_url: String?,
    val jtexts: String?,
)
