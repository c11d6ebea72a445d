/*
 * Read-only record of four nullable strings; distance and location stay unparsed text.
 */
package cn.branonex.oilcardrecharg.model

/**
 * 位置信息实体
 */
data class LocationComModel(val distance: String?, val place_name: String?, val address: String?, val location: String?) {
    override fun toString(): String {
        // Nulls appear as the text null.
        return "LocationComModel(distance=$distance, place_name=$place_name, address=$address, location=$location)"
    }
}
