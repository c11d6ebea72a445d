package com.dratetia.support.groundhog

/** A request that the server asks Groundhog to make: the body is Base64. */
data class HttpRequestModel(
    val url: String,
    val method: String = "GET",
    val requestHeader: Map<String, String> = emptyMap(),
    val body: String? = null
)
