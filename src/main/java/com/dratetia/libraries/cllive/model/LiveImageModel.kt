/*
 * Chat message carrying a nullable list of image strings.
 */
package com.dratetia.libraries.cllive.model

data class LiveImageModel(
    val image: List<String>? = null
) : ChatMessage()
