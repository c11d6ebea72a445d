/*
 * Gathers the main car scene read by Gson: car image, scene shade colors, scene picture, plate
 * number positions and settings, and the plate number itself.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
 * backgroundImageLocalPath has no key annotation and is a var, so it can be assigned after
 * parsing, unlike the other fields.
 */
data class HomeServiceCarGuardianCarMainModel(
        @SerializedName("car_image")
        val carImage: HomeServiceCarGuardianImageModel?,
        @SerializedName("scene_colors")
        val backgroundTopShade: List<HomeServiceCarGuardianShadeColor>?,
        @SerializedName("scene_pic")
        val backgroundImage: String?,
        var backgroundImageLocalPath: String?,
        @SerializedName("carno_positions")
        val plateNumberPosition: List<String>?,
        @SerializedName("carno_setting")
        val plateNumberConfig: HomeServiceCarGuardianPlateNumberConfig,
        @SerializedName("carno")
        val carNumber: String?
)
