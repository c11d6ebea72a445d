/*
 * Holds a titled, typed list of activity items parsed from JSON, where the list may be null.
 */
package com.dratetia.libraries.clcommunity.model.flag

import com.google.gson.annotations.SerializedName

data class MainExerciseModel(
    @SerializedName("activity") val activity: List<ActivityItem>?,
    @SerializedName("title") val title: String = "",
    @SerializedName("type") val type: Int = 0
)
