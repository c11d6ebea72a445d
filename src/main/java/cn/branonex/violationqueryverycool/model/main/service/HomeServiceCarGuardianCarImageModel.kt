/*
 * Pairs a car image with a list of button color strings, read by Gson from "car_image" and
 * "button_color".
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

data class HomeServiceCarGuardianCarImageModel(
        @SerializedName("car_image")
        val carImage: HomeServiceCarGuardianImageModel,
        @SerializedName("button_color")
        val colorState: List<String>?
)
