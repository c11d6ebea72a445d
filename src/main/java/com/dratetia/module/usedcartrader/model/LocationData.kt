/*
 * Wraps one CityModel; @Transient marks its backing field transient, so Gson skips it by default.
 */
package com.dratetia.module.usedcartrader.model

data class LocationData(
    @Transient
    var data: CityModel
)
