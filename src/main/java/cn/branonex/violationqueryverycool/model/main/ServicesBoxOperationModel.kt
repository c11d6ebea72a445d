/*
 * Carries service-box operation data as one nullable icon string, which toString reports alone.
 */
package cn.branonex.violationqueryverycool.model.main

/**
 * 服务盒运营数据
 */
data class ServicesBoxOperationModel(
    val icon: String?,

    ) {
    override fun toString(): String {
        return "ServicesBoxOperationModel(icon=$icon)"
    }
}
