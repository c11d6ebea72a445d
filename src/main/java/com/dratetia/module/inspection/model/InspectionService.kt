/*
 * Holds a city id, which Gson reads from the JSON key cityid.
 */
package com.dratetia.module.inspection.model

import com.google.gson.annotations.SerializedName

data class InspectionService(@SerializedName("cityid") val cityId: String?)
