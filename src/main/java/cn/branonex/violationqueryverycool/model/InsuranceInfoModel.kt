package cn.branonex.violationqueryverycool.model

/*
* 保险箱信息
* */
data class InsuranceInfoModel(
    val adv_cfg: List<AdvCfg>?,
    val default_insure_cfg: DefaultInsureCfg?,
    val edit_type: Int,
    val is_send_msg: Int,
    val effective_date:Long,
    val insure_cfg: List<InsureCfg>?,
    val is_show_adv: Int,
    val remain_day: String?
)
