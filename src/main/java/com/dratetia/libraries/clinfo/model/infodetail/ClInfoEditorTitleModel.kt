package com.dratetia.libraries.clinfo.model.infodetail

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo

/**
 * 编辑用户整体
 * @property title String?
 * @property time String?
 * @property user ClInfoUserInfo?
 */
data class ClInfoEditorTitleModel(
        val title: String?,
        val time: String?,
        val user: ClInfoUserInfo?
)
