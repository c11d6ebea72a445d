/*
 * Holds a button's text, colors and link, all nullable with null defaults; the hand-written
 * toString replaces the generated one.
 */
package cn.branonex.violationqueryverycool.model

data class ActionButtonInfo(
    val text: String? = null,
    val color: String? = null,
    val link: String? = null,
    val bg_color: String? = null
) {

    override fun toString(): String {
        return "ActionButtonInfoModel(text=$text, color=$color, link=$link, bg_color=$bg_color)"
    }
}
