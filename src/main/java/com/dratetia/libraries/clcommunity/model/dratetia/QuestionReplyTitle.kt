package com.dratetia.libraries.clcommunity.model.dratetia

/**
 * 问题回复标题
 */
data class QuestionReplyTitle(
    var title: String,
    var sortState: Int //回复的排序方式
)
