package cn.branonex.baojia.model.replace

/**
 * 车系替换
 */
data class ReplaceDetailModel(val new: ReplaceCarModel?, val old: ReplaceCarModel?)
