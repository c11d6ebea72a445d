/*
 * Groups a VR section header with the VR entries listed under it.
 */
package cn.branonex.baojia.model

data class VrRecommendModel(
    val section_info: VrSectionModel,
    val vr_list: List<VrInfoModel>
)
