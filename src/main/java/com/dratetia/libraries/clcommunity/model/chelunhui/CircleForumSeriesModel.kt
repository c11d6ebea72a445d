/*
 * Holds a nullable list of HostForumModel entries and a nullable pos string.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

data class CircleForumSeriesModel(var forum: List<HostForumModel>? = null,
                                  var pos: String? = null) {
}
