/*
 * Describes one followed car series and nests its entrances and extra block.
 */
package cn.branonex.baojia.model.follow

/**
 * Only event_params is mutable; its backing field is transient, so Java serialization skips it.
 */
data class FollowCarModel(
    val series_id: String?,
    val series_name: String?,
    val series_thumbnail: String?,
    val guidance_price: String?,
    val price_reduction: String?,
    val tags: List<Any>?,

    val entrance_list: List<EntranceModel>?,
    val extend_config: ExtendFollowModel?,
    val newTags: List<String>?,
    @Transient var event_params: String?,
)
