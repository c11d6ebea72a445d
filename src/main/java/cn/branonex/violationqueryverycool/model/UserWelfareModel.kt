package cn.branonex.violationqueryverycool.model

/**
 * 功能：用户福利广告
 */
data class UserWelfareModel(
    /**广告图 url*/
    val banner_url: String,
    /**进入icon url*/
    val icon_url: String,
    /**跳转功能页面的 url*/
    val jump_url: String
)
