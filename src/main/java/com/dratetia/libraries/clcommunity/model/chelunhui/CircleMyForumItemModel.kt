package com.dratetia.libraries.clcommunity.model.chelunhui

import com.dratetia.libraries.clcommunity.model.ForumModel

/**
 * 圈子 - 我的圈子 每一项
 */
data class CircleMyForumItemModel(val title: String = "",
                                  var forums: List<ForumModel>? = null
) {
}
