/*
 * Carries three nullable strings, desc, img and url, each possibly absent.
 */
package com.dratetia.module.usedcartrader.model

data class CarDetailLoanInfoModel(
        val desc: String?,
        val img: String?,
        val url: String?
)
