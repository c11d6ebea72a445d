package com.dratetia.libraries.clcommunity.model.forum

/**
 * <p>
 *  邀请弹窗内容
 *
 */
data class InvitationContentModel(
        var list: List<InvitationListModel>? = null,
        var sub_title: String? = null//: "青春常驻 活力飞扬 爬坡快，转弯灵"
)
