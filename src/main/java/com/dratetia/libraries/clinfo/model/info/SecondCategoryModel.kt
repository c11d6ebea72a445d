/*
 * One second-level category with an id, logo and name, each nullable and null by default.
 */
package com.dratetia.libraries.clinfo.model.info

/**二级分类model*/
data class SecondCategoryModel(
        val id: String? = null,
        val logo: String? = null,
        val name: String? = null
){
    /**
     * Printed under the name CLInfoSecondCategoryModel.
     */
    override fun toString(): String =
            "CLInfoSecondCategoryModel(id=$id, logo=$logo, name=$name)"
}
