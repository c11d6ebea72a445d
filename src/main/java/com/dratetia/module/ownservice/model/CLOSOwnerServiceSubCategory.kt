/*
 * A subcategory read by Gson, keeping its parent's cid as categoryId beside its own scid.
 */
package com.dratetia.module.ownservice.model

import com.google.gson.annotations.SerializedName

data class CLOSOwnerServiceSubCategory(
        val name: String?,
        @SerializedName("cid")
        val categoryId: String?,
        @SerializedName("scid")
        val subCategoryId: String?,
        @SerializedName("tag_show")
        val isFastChoose: Boolean?
)
