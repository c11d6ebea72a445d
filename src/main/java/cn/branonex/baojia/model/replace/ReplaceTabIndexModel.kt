package cn.branonex.baojia.model.replace

/**
 * 车系替换
 */
data class ReplaceTabIndexModel(val old: ReplaceCarInfoModel?, val new: ReplaceCarInfoModel?, val url: String?)
