/*
 * Holds a topic's title, content and forum name, with Gson filling forumName from the JSON key
 * "forum_name".
 */
package cn.branonex.violationqueryverycool.model.dictionary

import com.google.gson.annotations.SerializedName

data class VoteMeTopicModel(
    val title:String?,
    val content:String?,
    @SerializedName("forum_name")
    val forumName:String?
)
