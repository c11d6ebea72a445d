package com.dratetia.module.inspection.model

/**
 * The three flags and need_notice are plain Int, so they never arrive null. The image fields are
 * nullable strings.
 */
data class OnlineDocument(
    val licensefront: Int,//	Int	是否需要上传行驶证
    val licenseback: Int,//	Int	是否需要上传副页
    val insurancepicture: Int,//	Int	是否需要上传上一年的保险单
    val licenseback_img: String?,//	String	行驶证副页
    val licensefront_img: String?,//	String	行驶证正页
    val need_notice: Int//	Int	是否弹框
)
