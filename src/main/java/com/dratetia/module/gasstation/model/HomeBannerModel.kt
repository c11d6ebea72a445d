/*
 * Plain record for one home banner entry, in which every field is a nullable string.
 */
package com.dratetia.module.gasstation.model

data class HomeBannerModel(
    val content: String?,
    val created_at: String?,
    val ext: String?,
    val id: String?,
    val publish_time: String?,
    val status: String?,
    val title: String?,
    val type: String?,
    val updated_at: String?,
    val url: String?
)
