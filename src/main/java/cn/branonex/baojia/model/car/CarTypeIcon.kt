/*
 * Wraps a nullable list of MainIconModel items, null by default.
 */
package cn.branonex.baojia.model.car

data class CarTypeIcon(var typeIcon: List<MainIconModel>? = null)
