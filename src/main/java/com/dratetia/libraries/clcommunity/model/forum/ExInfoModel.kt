/*
 * Holds extra forum flags and the nested invitation dialog data; image uploads default to hidden.
 */
package com.dratetia.libraries.clcommunity.model.forum

data class ExInfoModel(
        var is_old_driver: Int? = null,
        var invitation_old_driver: InvitationModel? = null,
        var allow_img: Int = 0 //是否允许上传图片 1:允许 0:隐藏
)
