/*
 * Describes one section and where it links; every field may be null.
 */
package cn.branonex.baojia.model

data class SectionInfoModel(
    val section_id: String?,
    val section_name: String?,
    val jump_url: String?,
    val jump_name: String?,
    val event_param: String?
)
