package com.dratetia.libraries.clcommunity.model.feature

import com.dratetia.libraries.clcommunity.model.UserInfo

/**
 * <p>
 * 汽车用品 视频模型
 *
 */
data class CommonVideoModel(
        var img: String? = null,
        var url: String? = null,
        var user: UserInfo? = null,//作者
        var classify: String? = null
) : CommonModel()
