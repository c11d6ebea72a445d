/*
 * Holds one banner entry as an image, a link and a title, each defaulting to an empty string.
 */
package cn.branonex.baojia.model.car

data class BannerModel(
        val img: String = "",//图片
        val link: String = "",
        val title: String = ""
) {
    override fun toString(): String {
        return "BannerModel(img=$img, link=$link, title=$title)"
    }
}
