package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
 * 车卫士背景
 *
 * @param localImageList 缓存本地图片列表
 */
data class HomeServiceCarGuardianImageList(
    val position: List<Int>? = null,
    val image: HomeServiceCarGuardianImageModel? = null,
    @SerializedName("image_opacity")
    val alpha: Int = 100,
    val type: Int = 1,
    @SerializedName("image_list")
    val imageList: List<String>? = null,
    var localImageList: List<String>? = null,
    @SerializedName("is_show_finger_guide")
    val showReminder: Int? = null,
)
