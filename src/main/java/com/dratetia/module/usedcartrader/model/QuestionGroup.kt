package com.dratetia.module.usedcartrader.model

/**
 * 常见问题: the detail page's question block, a title over a grid of questions.
 */
data class QuestionGroup(
    val title: String? = null,
    val list: List<QuestionItem>? = null
)

/**
 * One common question: its text, and the page it opens.
 */
data class QuestionItem(
    val text: String? = null,
    val url: String? = null
)
