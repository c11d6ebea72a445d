package cn.branonex.violationqueryverycool.model.main.service

/**
@Description  : 车辆守护最近一次进入 保存的信息
 */
data class HomeServiceLastEnterCarGuardianCarInfo(
    // 车牌
    var carNumber: String,
    //车型ID
    var styleId: String?,
    //车系ID
    var serialId: String?,
    //车型状态
    var carType: String?
)
