/*
 * Wraps one nullable list of package items, so callers must handle a missing list.
 */
package cn.branonex.violationqueryverycool.model

data class MsgPayPackageModel(
    val list: List<MsgPayPackageItemModel>?
)
