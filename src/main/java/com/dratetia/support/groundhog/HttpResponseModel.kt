package com.dratetia.support.groundhog

/** The answer to an HttpRequestModel, sent back to the server: the body is Base64. */
data class HttpResponseModel(
    val url: String,
    val code: Int,
    val headers: Map<String, String>,
    val body: String
)
