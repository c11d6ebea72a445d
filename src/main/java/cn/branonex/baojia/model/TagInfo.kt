/*
 * Holds a name and value pair read from JSON.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so TagInfo() builds an empty tag.
 */
data class TagInfo (
    @SerializedName("name") val name : String? = null,
    @SerializedName("value") val value :String? = null
)
