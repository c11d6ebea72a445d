/*
 * Pairs an ad image with its link, both defaulting to an empty string.
 */
package cn.branonex.baojia.model.car

data class CarAdModel(
        val img: String = "",//图片
        val link: String = ""
) {
    override fun toString(): String {
        return "CarAdModel(img=$img, link=$link)"
    }
}
