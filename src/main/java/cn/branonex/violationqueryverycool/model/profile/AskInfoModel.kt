package cn.branonex.violationqueryverycool.model.profile

/**
 * 问答信息。
 */
data class AskInfoModel(
    val answers_num: String = "",
    val adopted_num: String = "",
    val admires_num: String = "",
    val rank: String = "",
    val link: String = ""
)
