package com.dratetia.libraries.clcommunity.model.forum

/**
 * <p>
 *  邀请弹窗内容项目
 *
 */
data class InvitationListModel(
        var icon: String? = null,
        var title: String? = null
)
