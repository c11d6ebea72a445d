package com.dratetia.libraries.cllive.model

// 直播间状态
data class LiveRoomStatusModel(
    val status: Int = 0,
    val status_text: String = "", // 直播状态文案
    val subscribed: Int = 0, // 是否已预约
    val room_name: String = "", // 直播间名称
    val admin_name: String = "", // 管理员名称
    val admin_post: String = "", // 管理员职位
    val admin_avatar: String = "", // 管理员头像
    val online_num: Int = 0, // 在线人数
    val share_link: String = "", // 分享链接
    val share_desc: String = "", // 分享描述
    val share_img: String = "" // 分享图
)
