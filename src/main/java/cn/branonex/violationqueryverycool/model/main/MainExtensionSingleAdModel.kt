/*
 * Wraps a single non-null ad id; toString shows only that id.
 */
package cn.branonex.violationqueryverycool.model.main

data class MainExtensionSingleAdModel(
    val id: String,//广告id
) {
    override fun toString(): String {
        return "MainExtensionSingleAdModel(id=$id)"
    }
}
