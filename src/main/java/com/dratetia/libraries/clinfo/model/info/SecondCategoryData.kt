/*
 * Holds the categories list, which is non-null and has no default.
 */
package com.dratetia.libraries.clinfo.model.info

/**二级分类结果集model中的data字段*/
data class SecondCategoryData(
    val categories: List<SecondCategoryModel>
){
    /**
     * Printed under the name CLInfoSecondCategoryData.
     */
    override fun toString(): String {
        return "CLInfoSecondCategoryData(categories=$categories)"
    }
}
