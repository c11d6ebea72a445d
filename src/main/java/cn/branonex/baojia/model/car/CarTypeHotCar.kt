/*
 * Wraps a nullable list of hot cars that stays null until one is set.
 */
package cn.branonex.baojia.model.car

data class CarTypeHotCar(
        var hotCar: List<MainHotCarModel>? = null
) {
    override fun toString(): String {
        return "CarTypeHotCar(hotCar=$hotCar)"
    }
}
