/*
 * Holds a nullable ForumModel list and a nullable pos string, both mutable and defaulting to null.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import com.dratetia.libraries.clcommunity.model.ForumModel

data class CircleSubForumSeriesModel(
        var forum: List<ForumModel>? = null,
        var pos: String? = null) {
}
