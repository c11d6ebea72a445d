/*
 * Holds one live comment's nick, id and text, each empty by default.
 */
package com.dratetia.libraries.cllive.model

data class LiveCommentModel(
    val nick: String = "",
    val id: String = "",
    val comment: String = ""
)
