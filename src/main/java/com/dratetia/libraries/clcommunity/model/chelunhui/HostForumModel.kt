package com.dratetia.libraries.clcommunity.model.chelunhui

/**
 * 圈子 - 热门圈子
 */
data class HostForumModel (
        @Transient
        var group: String = "#",    // 该字段只存一份，去自己对处理好，不能让接口返回此字段
        var id: String? = null,
        var name: String = "",
        var pic: String? = null,
        var cate_desc: String? = null,
        var forum_count: String? = null,
        var corder: String? = null,
        var is_show: String? = null,
        var parent_id: String? = null,  // 父id
        var car_id: String? = null,
        var fid: String = "",
        var members: String? = null,
        var allposts: String? = null,
        var official: String? = null,
        var is_new: String? = null,
        var auth:Int = 0,
        var pinyin: String? = null
) {
}
