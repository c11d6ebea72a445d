package cn.branonex.violationqueryverycool.model.main.service

/**
 * 车卫士图片
 *
 * @param imageLocalPath 不参与序列化反序列化操作，用于本地保存图片路径
 */
data class HomeServiceCarGuardianImageModel(
    val url: String?,
    val width: Int?,
    val height: Int?,
    @Transient
    var imageLocalPath: String?,
) {}
