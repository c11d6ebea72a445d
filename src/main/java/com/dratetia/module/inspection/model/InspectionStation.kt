/*
 * Describes one station: id, name, address, Float distance, lat and lng as nullable strings, and
 * an optional tab.
 */
package com.dratetia.module.inspection.model

data class InspectionStation(val distance: Float,
                             val id: Int,
                             val lat: String?,
                             val lng: String?,
                             val station_address: String?,
                             val station_name: String?,
                             val tab: InspectionStationTab?)
