/*
 * Wraps a single garageId string, which Gson matches by its property name.
 */
package com.dratetia.module.maintain.model

data class HomeCarModel(
    val garageId: String
)
