/*
 * Holds one topic entry read from JSON by Gson, where SerializedName maps the keys "imgs",
 * "src_url" and "info_tid" onto these property names.
 */
package cn.branonex.violationqueryverycool.model.dictionary

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so the class can be built with no arguments and any absent key
 * stays null.
 */
data class CarOwnerDictionaryTopicModel(
    @SerializedName("imgs")
    val images:List<String>?=null,
    val topic: CarOwnerDictionaryTopicDetail?=null,
    val type:Int?=null,
    val tid:String?=null,
    val title:String?=null,
    @SerializedName("src_url")
    val srcUrl:String?=null,
    @SerializedName("info_tid")
    val infoTid:String?=null
)
