package cn.branonex.violationqueryverycool.model.main.service

/**
 * 车列表 -> 车信息
 *
 * @param carId 车辆ID
 */
data class HomeServiceCarItemCarModel(
    val carId: Long
) {}
