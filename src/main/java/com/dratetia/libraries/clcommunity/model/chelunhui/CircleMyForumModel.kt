package com.dratetia.libraries.clcommunity.model.chelunhui

/**
 * 圈子 - 我的圈子model
 */
data class CircleMyForumModel(var data: List<CircleMyForumItemModel>? = null) {



}
