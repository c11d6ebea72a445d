/*
 * Wraps a nullable FilterCarInfo list together with pos and more strings.
 */
package cn.branonex.baojia.model

data class FilterCarModel(
    val lists: List<FilterCarInfo>?,
    val pos: String?,
    val more: String?,
)
