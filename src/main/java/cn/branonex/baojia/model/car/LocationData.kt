/*
 * Wraps one CityModel, which Gson skips because the field is @Transient.
 */
package cn.branonex.baojia.model.car

data class LocationData (
    @Transient
    var data: CityModel
)
