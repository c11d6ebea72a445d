/*
 * Holds only a nullable user and extends CommonModel.
 */
package com.dratetia.libraries.clcommunity.model.feature

import com.dratetia.libraries.clcommunity.model.UserInfo

data class CommonTextModel(
    var user: UserInfo? = null
) : CommonModel() {
    /**
     * Replaces the generated text with a fixed label followed by the user.
     */
    override fun toString(): String {
        return "CommomTextModel(user=$user)"
    }
}
