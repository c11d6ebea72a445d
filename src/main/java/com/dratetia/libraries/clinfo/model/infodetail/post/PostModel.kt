/*
 * Pairs one reply with a nullable user profile, a ReplyItem list that can change in place, and a
 * nullable number.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class PostModel(
        val model: ReplyToMeModel,
        val user: UserProfile?,
        val list: MutableList<ReplyItem>,
        var num: Int?
)
