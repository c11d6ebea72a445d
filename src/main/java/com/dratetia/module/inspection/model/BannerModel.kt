/*
 * Describes one banner; every field, ids and timestamps included, is a nullable String left
 * unparsed.
 */
package com.dratetia.module.inspection.model

data class BannerModel(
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
