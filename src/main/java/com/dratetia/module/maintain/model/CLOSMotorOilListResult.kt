/*
 * Gson target that pairs the oil item list with a pos string, kept as sent.
 */
package com.dratetia.module.maintain.model

data class CLOSMotorOilListResult(
    val list: List<CLOSMotorOilModel>,
    val pos: String
)
