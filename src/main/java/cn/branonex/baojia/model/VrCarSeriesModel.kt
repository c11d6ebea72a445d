/*
 * Describes a car series, its prices as strings, and its VR entries.
 */
package cn.branonex.baojia.model

data class VrCarSeriesModel(
    val series_id: String,
    val series_name: String,
    val White_cover_image: String,
    val min_price: String,
    val max_price: String,
    val sale_status: String,
    val vr_info: List<VrInfoModel>
)
