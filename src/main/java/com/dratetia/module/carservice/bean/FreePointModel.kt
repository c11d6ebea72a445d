/*
 * Holds a single nullable string field named free; it has no behaviour of its own.
 */
package com.dratetia.module.carservice.bean

data class FreePointModel(val free: String?) {
}
