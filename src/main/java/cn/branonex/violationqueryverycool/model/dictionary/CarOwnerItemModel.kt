/*
 * Carries one item's title, content, time, images and identifiers; only images is non-null and
 * must always be given a list.
 */
package cn.branonex.violationqueryverycool.model.dictionary

data class CarOwnerItemModel(
    val title:String?,
    val content:String?,
    val time:Long?,
    val images:List<String>,
    val type:Int?,
    val tid:String?,
    val srcUrl:String?,
    val infoTid:String?
)
