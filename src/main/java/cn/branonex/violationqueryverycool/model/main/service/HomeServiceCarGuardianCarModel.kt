/*
 * Holds one car guardian card's configuration, mapped by Gson from snake_case JSON keys such as
 * enabled_state onto the Kotlin property names below.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
 * Every property except message is read-only, so message alone can be replaced after parsing;
 * enabled reads 0 when enabled_state is missing.
 */
data class HomeServiceCarGuardianCarModel(
    @SerializedName("enabled_state")
    val enabled: Int = 0,
    @SerializedName("jumpurl")
    val jumpUrl: String?,
    @SerializedName("car_jumpurl")
    val carImageJumpUrl: String?,
    @SerializedName("button_color")
    val colorState: List<String>?,
    val images: List<HomeServiceCarGuardianImageList>?,
    @SerializedName("main")
    val carData: HomeServiceCarGuardianCarMainModel?,
    var message: HomeServiceCarGuardianCarMessageModel?,
)
