package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

/**
 * 一级车型列表model
 */
data class CarTypeModel(
    @SerializedName("horse_power_str")
    val horsePowerStr: String = "",
    @SerializedName("fast_charge_time")
    val fastChargeTime: String?,
    @SerializedName("inhale_type")
    val inhaleType: String = "",
    @SerializedName("exhaust")
    val exhaust: String = "",
    /**电池质保*/
    @SerializedName("battery_warranty")
    val batteryWarranty: String?,
    @SerializedName("new_energy_type")
    val newEnergyType: String = "",
    @SerializedName("peak_power")
    val peakPower: String = "",
    @SerializedName("max_power_str")
    val maxPowerStr: String = "",
    @SerializedName("exhaust_str")
    val exhaustStr: String = "",
    @SerializedName("car_name")
    val carName: String = "",
    @SerializedName("gear_num")
    val gearNum: String = "",
    @SerializedName("max_power")
    val maxPower: String = "",
    @SerializedName("peak_power_str")
    val peakPowerStr: String = "",
    @SerializedName("horse_power")
    val horsePower: String = "",
    @SerializedName("add_press_type")
    val addPressType: String = "",

    /**
     * 续航里程折算能耗常数kWh/公里
     */
    @SerializedName("must_mileage_constant")
    val mustMileageConstant: String?,

    /**
     * 标准充电时间（小时）
     */
    @SerializedName("normal_charge_time")
    val normalChargeTime: String?,

    /**
     * 电池容量kWh
     */
    @SerializedName("battery_capacity")
    val batteryCapacity: String?,

    @SerializedName("car_id")
    val carId: String = "",
    @SerializedName("trans_type")
    val transType: String = "",
    @SerializedName("market_attribute")
    val marketAttribute: MarketAttribute?
)
