/*
 * Immutable record of one car's name, series and car ids, and inquiry URL.
 */
package cn.branonex.baojia.model

/**
 * Equality and hashCode cover all four fields, each of which may be null.
 */
data class CommonCarInfo(val car_name: String?,
                    val series_id: String?,
                    val car_id: String?,
                    val inquiry_url : String?) {

}
