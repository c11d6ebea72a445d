/*
 * Groups a nullable list of CarIntoMarketModel entries under an optional group_name.
 */
package cn.branonex.baojia.model

data class CarIntoMarketListsModel(
    val group_name: String?,
    val list: List<CarIntoMarketModel>?,
)
