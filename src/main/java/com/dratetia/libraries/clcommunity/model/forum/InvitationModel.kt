package com.dratetia.libraries.clcommunity.model.forum

/**
 * <p>
 * 邀请弹窗
 *
 */
data class InvitationModel(
        var btn_link: String? = null,

        var btn_text: String? = null,//去认证

        var title: String? = null,//-变身附近的老司机-

        var content: List<InvitationContentModel>? = null
)
