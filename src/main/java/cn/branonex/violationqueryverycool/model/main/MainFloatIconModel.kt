/*
 * Describes one floating icon as five string fields, each defaulting to an empty string rather
 * than null.
 */
package cn.branonex.violationqueryverycool.model.main

data class MainFloatIconModel(
    val img: String = "",
    val link: String = "",
    val id: String = "",
    val position: String = "",
    val title: String = ""
) {
    override fun toString(): String {
        return "MainFloatIconModel(img=$img, link=$link, id=$id, position=$position, title=$title)"
    }
}
