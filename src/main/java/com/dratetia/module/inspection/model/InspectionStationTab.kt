/*
 * Holds a station tab's title, button and link, each possibly null.
 */
package com.dratetia.module.inspection.model

data class InspectionStationTab(val title: String?,
                                val button: String?,
                                val link: String?)
