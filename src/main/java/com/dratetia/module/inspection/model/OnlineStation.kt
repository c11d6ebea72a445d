package com.dratetia.module.inspection.model

/**
 * Latitude and longitude are nullable strings, so they need parsing before any map use.
 */
data class OnlineStation(
    val address: String?,//	String	门店地址
    val lat: String?,//	String	门店纬度
    val lng: String?,//	String	门店经度
    val name: String?,//	String	门店名称
    val distance: String?//	String	距离
)
