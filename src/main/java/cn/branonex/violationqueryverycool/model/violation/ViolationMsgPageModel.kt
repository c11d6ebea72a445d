/*
 * Pairs an optional header URL with a non-null list of ViolationMsgDescModel entries.
 */
package cn.branonex.violationqueryverycool.model.violation

data class ViolationMsgPageModel(
        val headerUrl:String?,
        val content:List<ViolationMsgDescModel>)
