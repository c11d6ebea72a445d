/*
 * Groups an optional background image, logo, title and color, all strings, with an optional
 * ActionButtonInfo.
 */
package cn.branonex.violationqueryverycool.model

data class UserAssetsCarInfoModel(
    val bg_img: String? = null,
    val logo: String? = null,
    val title: String? = null,
    val color: String? = null,
    val button: ActionButtonInfo? = null
)
