package com.dratetia.libraries.clcommunity.model.forum

import com.dratetia.libraries.clcommunity.model.ForumModel

/**
 * <p>
 * 车圈（论坛）详情
 *
 */
data class CircleForumModel(
    var pos: String? = null,//: “index”,        //进入pos（如果有配置了返回按钮）
    var forum: List<ForumModel>? = null
)
