/*
 * Chat message carrying one video string, empty by default.
 */
package com.dratetia.libraries.cllive.model

data class LiveVideoModel(
    val video: String = ""
) : ChatMessage()
