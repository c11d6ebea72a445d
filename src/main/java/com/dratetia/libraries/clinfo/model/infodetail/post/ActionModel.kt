package com.dratetia.libraries.clinfo.model.infodetail.post

/**
 * Action is a plain Int code; tid and pid are fixed once built.
 */
data class ActionModel(
        val tid: String,        // tid 内容id
        val pid: String,        // pid 评论id
        var name: String,       // name 操作名称
        var action: Int,
        val uid: String         // 用户id
)
