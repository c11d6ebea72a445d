/*
 * Pairs the followed list with a recommended list; either list can be null, not just empty.
 */
package cn.branonex.baojia.model.follow

data class FollowCarListModel(
    val lists: List<FollowCarModel>?,
    val recommend_lists: List<FollowCarModel>?,
)
