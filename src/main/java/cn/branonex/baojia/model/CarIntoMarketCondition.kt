/*
 * Holds one new-car market-entry condition. isChecked is transient, so Gson skips it and it stays
 * false until code sets it.
 */
package cn.branonex.baojia.model

/**
 * 新车入市条件model
 */
data class CarIntoMarketCondition(
    val value: String?,
    val subtitle: String?,
    val title: String?,
    @Transient
    var isChecked: Boolean = false
) {
    override fun toString(): String {
        return "CarIntoMarketConditionModel(value=$value, subtitle=$subtitle, title=$title, isChecked=$isChecked)"
    }
}
