/*
 * Describes a floor by its id, with a nullable count and a nullable list of comment ids.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

data class JsonPostFloors(
        val num: Int?, // 楼层数
        val ground: String, // 楼层id
        val list: List<String>? // 评论id
)
