/*
 * Maps the JSON keys GroupId, GroupName and GroupList onto nullable fields through Gson, and holds
 * the group's JsonCarSeriesData entries as a list.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class JsonCarSeriesGroupData(
        /**GroupId*/
    @SerializedName("GroupId")
    var groupId: String?,
        /**GroupName*/
    @SerializedName("GroupName")
    var groupName: String?,

        /**GroupList*/
    @SerializedName("GroupList")
    var groupList: List<JsonCarSeriesData>?
)
