/*
 * Groups the optional banner and floating-icon lists; either stays null when not supplied.
 */
package cn.branonex.violationqueryverycool.model.main

data class MainDiscoverHeadModel(
    val banner: List<ShareContent>? = null,//轮播图
    val icon: List<MainFloatIconModel>? = null//悬浮icon
) {
    override fun toString(): String {
        return "MainDiscoverHeadModel(banner=$banner, icon=$icon)"
    }
}
