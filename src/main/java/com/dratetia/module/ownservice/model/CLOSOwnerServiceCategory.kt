/*
 * A category read by Gson: JSON key cid fills categoryId, and sub holds its nested subcategories,
 * possibly null.
 */
package com.dratetia.module.ownservice.model

import com.google.gson.annotations.SerializedName

data class CLOSOwnerServiceCategory(
        val name: String?,
        @SerializedName("cid")
        val categoryId: String?,
        @SerializedName("sub")
        val subCategory: List<CLOSOwnerServiceSubCategory>?
)
