/*
 * Carries a nullable station list alongside more, pos and service data.
 */
package com.dratetia.module.inspection.model

data class InspectionBase(val more: Int,
                          val pos: String?,
                          val service: InspectionService?,
                          val list: List<InspectionStation>?)
