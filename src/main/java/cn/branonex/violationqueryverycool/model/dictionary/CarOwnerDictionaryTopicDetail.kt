/*
 * Holds nullable text content and a Long timestamp that Gson reads from the ctime key.
 */
package cn.branonex.violationqueryverycool.model.dictionary

import com.google.gson.annotations.SerializedName

data class CarOwnerDictionaryTopicDetail(

        val content: String? = null,

        @field:SerializedName("ctime")
        val time: Long? = null)
