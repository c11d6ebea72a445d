package com.dratetia.libries.clvideolist.model

/**
 * One row of a feature's videos: the feature's id and name, the "more" link, the next page's pos
 * and the videos themselves.
 */
class VideoTopicList {
    var id: String? = null
    var name: String? = null
    var url: String? = null
    var pos: String? = null
    var list: List<VideoTopic>? = null
}
