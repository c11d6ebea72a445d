/*
 * Describes one message entry for Gson, whose field-targeted SerializedName annotations map the
 * JSON keys info_uid, info_tid, ctime and src_url onto id, tid, time and url. Every property is
 * nullable and defaults to null.
 */
package cn.branonex.violationqueryverycool.model.dictionary

import com.google.gson.annotations.SerializedName

data class CarOwnerDictionaryMessageDetail(

        @field:SerializedName("info_uid")
        val id: String? = null,

        @field:SerializedName("info_tid")
        val tid: String? = null,

        val name: String? = null,

        val logo: String? = null,

        @field:SerializedName("ctime")
        val time: Long? = null,

        val title: String? = null,

        val image: String? = null,

        @field:SerializedName("src_url")
        val url: String? = null)
