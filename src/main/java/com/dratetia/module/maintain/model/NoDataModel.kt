/*
 * Holds an optional title and description, both defaulting to null when omitted.
 */
package com.dratetia.module.maintain.model

data class NoDataModel(val title: String? = null,
                       val desc: String? = null)
