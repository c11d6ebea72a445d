/*
 * Pairs a nullable list of city selection models with a nullable update-time string.
 */
package cn.branonex.clbussinesscommon.model

data class CityResultModel(val cityList: List<CLBCCitySelectModel>?,
                           val updateTime: String?
) {
    /**
     * The printed label carries the CLBC prefix, not the class name.
     */
    override fun toString(): String {
        return "CLBCCityResultModel(cityList=$cityList, updateTime=$updateTime)"
    }
}
