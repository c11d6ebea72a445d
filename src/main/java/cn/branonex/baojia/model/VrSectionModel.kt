/*
 * Holds a single non-null section name.
 */
package cn.branonex.baojia.model

data class VrSectionModel(val section_name: String)
