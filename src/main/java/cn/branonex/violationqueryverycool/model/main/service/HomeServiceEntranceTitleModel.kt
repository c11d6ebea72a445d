package cn.branonex.violationqueryverycool.model.main.service

/**
@Description  : 标题model
 */

data class HomeServiceEntranceTitleModel (
    val id:String,
    val title:String
)
