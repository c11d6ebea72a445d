/*
 * One entry with user name, comment time, avatar, content and reply, all nullable.
 */
package com.dratetia.module.carservice.bean

data class CLCSTicketBoob(
    val user_name: String?,
    val comment_time: String?,
    val content: String?,
    val reply_content: String?,
    val avatar: String?
)
