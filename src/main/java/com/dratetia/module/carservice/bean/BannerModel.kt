/*
 * Carries one banner's fields, all nullable strings, including title, content, url, status, type
 * and publish and update times.
 */
package com.dratetia.module.carservice.bean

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
