/*
 * Describes one car by image, alias, id and tag, all strings that default to empty when omitted.
 */
package cn.branonex.baojia.model.car

data class CarInfoModel(
        val image: String = "",//图片
        val alias_name: String = "",//别名
        val id: String = "",//ID
        val tag: String = ""
){
    override fun toString(): String {
        return "CarInfoModel(image=$image, alias_name=$alias_name, id=$id, tag=$tag)"
    }
}
