/*
 * Gson target for one group of options, where the JSON key param_name fills paramName and list
 * holds the options.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class CLOSMotorOilConditionsResult(
    val name: String,
    @SerializedName("param_name")
    val paramName: String,
    val list: List<CLOSMotorOilConditionModel>
)
