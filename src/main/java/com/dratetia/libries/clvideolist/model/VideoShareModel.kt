/*
 * Groups a VideoTopic with nullable pos and from values and a changeable onlyShare flag.
 */
package com.dratetia.libries.clvideolist.model

data class VideoShareModel(
    val videoTopic: VideoTopic,
    val pos: String?,
    val from: String?,
    var onlyShare: Boolean?
)
