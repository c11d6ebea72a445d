/*
 * Wraps a nullable CarTypePicModel list together with pos and more strings.
 */
package cn.branonex.baojia.model

data class PicCarModel(
    val pos: String?,
    val more: String?,
    val lists: List<CarTypePicModel>?,
)
