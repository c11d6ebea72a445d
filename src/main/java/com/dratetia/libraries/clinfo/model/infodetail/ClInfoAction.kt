package com.dratetia.libraries.clinfo.model.infodetail

import com.dratetia.libraries.clinfo.utils.ContentTemplateRenderer

/**
 * 指示条目类型的数据类
 * @property type Int
 * @property info InfoDetail
 * @property list List<Any>?
 * @property templateResolver ContentTemplateRenderer?
 * @property titleModel ClInfoEditorTitleModel?
 */
data class ClInfoAction(
        var type: Int,
        val info: InfoDetail,
        val list: List<Any>? = null,
        val templateResolver: ContentTemplateRenderer? = null,
        val titleModel: ClInfoEditorTitleModel? = null
)
