package com.dratetia.module.usedcartrader.model

/** A popular brand on the used-car home page: its name and logo. */
data class BrandInfo(
    var name: String?,
    var logo: String?
)
