/*
 * Gson fills this evaluation data; JSON key is_show maps to isShow, and any field may be null.
 */
package com.dratetia.module.ownservice.model

import com.google.gson.annotations.SerializedName

data class CLOSOrderEvaluateModel(

        @SerializedName("is_show")
        val isShow: String?,
        val state: String?,
        val url: String?,
        val content: String?
)
