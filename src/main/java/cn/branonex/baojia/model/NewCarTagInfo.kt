/*
 * Pairs an optional color string with optional content text.
 */
package cn.branonex.baojia.model

data class NewCarTagInfo(
    val color: String?,
    val content: String?,
)
