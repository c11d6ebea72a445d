package cn.branonex.violationqueryverycool.model.main.service

/**
 * 车卫士阴影
 *
 * @param color 阴影颜色
 * @param alpha 阴影透明度
 */
data class HomeServiceCarGuardianShadeColor(
    val color: String? = null,
    val alpha: Int = 100,
) {}
