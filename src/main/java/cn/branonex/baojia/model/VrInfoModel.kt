/*
 * Describes one series' VR entry using only non-null strings; itemTypeForSuoa and inquiry_url can
 * be reassigned.
 */
package cn.branonex.baojia.model

data class VrInfoModel(
    val series_id: String,
    val series_name: String,
    val vr_cover_img: String,
    val vr_icon: String,
    val vr_url: String,
    val price_reduction: String,
    val jtexts: String,
    var itemTypeForSuoa: String,
    val outer_url: String,
    var inquiry_url: String
)
