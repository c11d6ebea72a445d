package cn.branonex.baojia.model.replace

/**
 * 车系替换
 */
data class ReplaceCarInfoModel(val serialId: String?, val picture: String?, val name: String?, val serialName: String, val carName: String?, val price: String)
