package cn.branonex.baojia.model.replace

/**
 * 车系替换
 */
data class ReplaceCarModel(val serialId: String?, val carId: String?, val price: String?, val carName: String?, val serialName: String?, val picture: String? = "0")
