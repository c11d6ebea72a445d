/*
 * Holds extra figures shown for a car: violation count, inspection days and valuation, the last
 * two with an optional link, plus a button style code and the id of the car.
 */
package cn.branonex.violationqueryverycool.model.main.service

//车辆附加信息
data class HomeServiceCarPropertiesModel(
    //违章条数
    val violationCount: Int,
    //年检天数
    val inspectionDays: String,
    //查看年检的url
    val inspectionUrl: String?,
    //车辆估值
    val valuationCount: String,
    //查看车辆估值的url
    val valuationUrl: String?,
    //按钮样式，type，0三个按钮，1,2仅展示两个按钮
    val buttonStyle: Int,
    //当前在线服务的车信息id
    var carInfoId: Long
) {
    /**
     * Prints all seven fields in declared order.
     */
    override fun toString(): String {
        return "HomeServiceCarItemCarPropertiesModel(violationCount=$violationCount, inspectionDays=$inspectionDays, inspectionUrl=$inspectionUrl, valuationCount=$valuationCount, valuationUrl=$valuationUrl, buttonStyle=$buttonStyle, carInfoId=$carInfoId)"
    }
}
