/*
 * Groups one page of reply posts with a String-keyed UserInfo map, a forum topic and a pos string;
 * only topic is non-null.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class ReplyPage(
    var post: List<ReplyToMeModel>?,
    var user: Map<String, UserInfo>?,
    var topic: ForumTopicModel,
    val pos: String?
)
