package com.dratetia.module.usedcartrader.model

/**
 * A used-car service response that carries a payload under "data" beside code and msg.
 */
open class ApiResponse<T> : ActionResponse() {
    @JvmField
    var data: T? = null
}
