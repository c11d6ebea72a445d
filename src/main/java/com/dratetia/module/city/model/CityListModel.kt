package com.dratetia.module.city.model

/**
 * 城市的集合
 */
data class CityListModel(
        val cityList: List<CityModel>?
)
