/*
 * Groups reply posts and a string-keyed user-profile map, both nullable, with a required topic and
 * a nullable position string.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class JsonReplyModel(
        var post: List<ReplyToMeModel>?,
        var user: Map<String, UserProfile>?,
        var topic: TopicModel, // 博文详情
        val pos: String?
)
