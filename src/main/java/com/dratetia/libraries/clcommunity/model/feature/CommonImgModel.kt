/*
 * Holds an image string and the user it belongs to, and extends CommonModel.
 */
package com.dratetia.libraries.clcommunity.model.feature

import com.dratetia.libraries.clcommunity.model.UserInfo

data class CommonImgModel(
    var img: String? = null,
    var user: UserInfo? = null
) : CommonModel()
