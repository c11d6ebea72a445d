/*
 * Holds an IP location lookup result, with nested city details mapped from the "city_info" key by
 * Gson; every field is nullable, so an absent key leaves that property null.
 */
package cn.branonex.violationqueryverycool.model.main

import com.google.gson.annotations.SerializedName

/**
 * IP归属地
 */
data class IPLocationModel(

    val country: String?,//国家
    val province: String?,//省份
    val city: String?,//城市
    val operator: String?,//运营商

    @SerializedName("city_info")
    val cityInfo: CityInfo?//城市信息
) {

    /**
     * Maps the snake_case keys city_cn, city_code and address_code onto camelCase properties.
     */
    data class CityInfo(
        @SerializedName("city_cn")
        val cityName: String?,//城市中文名称
        @SerializedName("city_code")
        val cityCode: String?,//城市代码
        @SerializedName("address_code")
        val addressCode: String?//地址代码
    ) {
        override fun toString(): String {
            return "CityInfo(cityName=$cityName, cityCode=$cityCode, addressCode=$addressCode)"
        }
    }

    /**
     * Nested city details print inline through CityInfo's own toString.
     */
    override fun toString(): String {
        return "IPLocationModel(country=$country, province=$province, city=$city, operator=$operator, cityInfo=$cityInfo)"
    }
}
