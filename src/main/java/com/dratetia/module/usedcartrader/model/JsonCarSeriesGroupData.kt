/*
 * Describes one group of car series that Gson builds from JSON using the mapped key names.
 */
package com.dratetia.module.usedcartrader.model

import cn.branonex.baojia.model.car.JsonCarSeriesData
import com.google.gson.annotations.SerializedName

/**
 * GroupName and GroupList are also read from lower-camel keys, but GroupId only from its
 * capitalised key.
 */
data class JsonCarSeriesGroupData(
    @SerializedName(value = "GroupId")
    var groupId: String?,
    @SerializedName(value = "GroupName", alternate = ["groupName"])
    var groupName: String?,
    @SerializedName(value = "GroupList", alternate = ["groupList"])
    var groupList: List<JsonCarSeriesData>?
)
