/*
 * Pairs a ReplyToMeModel with the isAdoptShow flag as one immutable value.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class AdmirePostModel(
    val model: ReplyToMeModel,
    val isAdoptShow: Boolean
)
