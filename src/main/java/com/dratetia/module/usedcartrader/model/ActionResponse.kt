package com.dratetia.module.usedcartrader.model

/**
 * Common part of the used-car service's responses: code 0 means success, msg is the server's
 * message. A missing code stays null, which callers treat as a failure.
 */
open class ActionResponse {
    var code: Int? = null
    var msg: String? = null
}
