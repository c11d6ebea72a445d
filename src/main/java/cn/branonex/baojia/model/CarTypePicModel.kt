/*
 * Groups a car's info with its picture list. isShowMore is transient, so Gson ignores it.
 */
package cn.branonex.baojia.model

/**
 *  车款图片model
 */
data class CarTypePicModel(
    val car_info: CommonCarInfo?,
    val lists: List<PicModel>?,
    @Transient
    var isShowMore: Boolean = false
) {
    override fun toString(): String {
        return "CarTypePicModel(car_info=$car_info, lists=$lists, isShowMore=$isShowMore)"
    }
}
