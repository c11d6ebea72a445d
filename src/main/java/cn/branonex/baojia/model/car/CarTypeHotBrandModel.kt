/*
 * Holds a hot brand's id, name and logo, all nullable with no defaults.
 */
package cn.branonex.baojia.model.car

data class CarTypeHotBrandModel(
        var id: String?,//品牌ID
        var name: String?,//品牌名称
        var logo: String?//品牌logo
) {
    override fun toString(): String {
        return "CarTypeHotBrandModel(id=$id, name=$name, logo=$logo)"
    }
}
