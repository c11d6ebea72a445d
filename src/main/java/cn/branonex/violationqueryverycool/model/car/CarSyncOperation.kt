/*
 * Holds one car sync operation: its type, optional car id and raw params text. The params are
 * parsed into a JSON object only on the first read of jsonParams, and that result is kept.
 */
package cn.branonex.violationqueryverycool.model.car

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * @property operationId Long
 * @property operationType OperationType
 * @property params String?
 * @property carId Long?
 */
data class CarSyncOperation(
        val operationId: Long,
        val operationType: OperationType,
        val params: String?,
        val carId: Long?)
{

    //需要时再解析，解析失败为null
    val jsonParams: JsonObject? by lazy(LazyThreadSafetyMode.NONE) {
        // Null params, invalid JSON, or a root that isn't an object (such as an array) all give
        // null.
        params?.runCatching {
            JsonParser().parse(this).asJsonObject
        }?.getOrNull()
    }

    /**
     * Leaves out jsonParams, so printing never triggers parsing.
     */
    override fun toString(): String =
        "CarSyncOperationModel(operationId=$operationId, operationType=$operationType, params=$params, carId=$carId)"

}
