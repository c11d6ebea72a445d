/*
 * Icon entry of five strings, each defaulting to an empty string.
 */
package cn.branonex.baojia.model.car

data class MainIconModel(
    val img: String = "",
    val link: String = "",
    val id: String = "",
    val position: String = "",
    val title: String = ""
)
