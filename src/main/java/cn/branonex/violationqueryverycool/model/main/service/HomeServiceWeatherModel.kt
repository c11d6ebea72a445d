/*
 * Holds one city's weather report, every field a nullable String.
 */
package cn.branonex.violationqueryverycool.model.main.service

/**
 * No SerializedName is used, so each property name must match its data key exactly, such as
 * reporttime or winddirection.
 */
data class HomeServiceWeatherModel(val adcode: String?,
                                   val city: String?,
                                   val humidity: String?,
                                   val image: String?,
                                   val province: String?,
                                   val reporttime: String?,
                                   val temperature: String?,
                                   val weather: String?,
                                   val winddirection: String?,
                                   val windpower: String?)
