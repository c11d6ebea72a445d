/*
 * Holds one car's record: the plate, type, model ids and names, and the engine, frame and
 * registration codes. It also carries an extra block with an order time and a top flag. Gson reads
 * and writes the record through CarInfoModelAdapter rather than by plain field reflection.
 */
package cn.branonex.violationqueryverycool.model.main

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(CarInfoModelAdapter::class)
data class CarInfoModel(val carNumber: String? = null,
                        val carType: String? = null,        //车辆标识
                        val serialId: String? = null,
                        val styleId: String? = null,        //车型id
                        val styleName: String? = null,      //车型名
                        val engineCode: String? = null,     //车发动机号
                        val vehicleCode: String? = null,    //车架号
                        val regCertCode: String? = null,    //车登记证号
                        val description: String? = null,
                        val extra: CarInfoExtraModel? = null
) {

    /**
     * Prints every field, including extra through its own toString.
     */
    override fun toString(): String {
        return "ServerCarInfoModel(carNumber=$carNumber, carType=$carType, serialId=$serialId, styleId=$styleId, styleName=$styleName, engineCode=$engineCode, vehicleCode=$vehicleCode, regCertCode=$regCertCode, description=$description, extra=$extra)"
    }

    /**
     * In JSON the fields appear as order_time and is_top, and both default to 0.
     */
    data class CarInfoExtraModel(@SerializedName("order_time") val orderTime: Long = 0L,
                                 @SerializedName("is_top") val isTop: Int = 0) {
        override fun toString(): String {
            return "CarInfoExtraModel(orderTime=$orderTime, isTop=$isTop)"
        }
    }
}
