package com.dratetia.libraries.clinfo.model.infodetail

/**
 * WebStyle2的标题模型
 * @property title String? 标题，
 * @property time String? 时间
 * @property src String?  来源，
 * @property tag String?  标签，
 * @property tagUrl String?  标签跳转链接，
 */
data class ClInfoWebTitleModel(
        val title: String?,
        var time: String?,
        val src: String?,
        val tag: String?,
        val tagUrl: String?
)
