/*
 * Holds two separate nullable lists of CarTypeBrandModel, one for old cars and one for new.
 */
package com.dratetia.module.usedcartrader.model

import cn.branonex.baojia.model.car.CarTypeBrandModel

data class JsonHotCarBrandData(
    var oldCarPopularBrand: List<CarTypeBrandModel>?,
    var newCarPopularBrand: List<CarTypeBrandModel>?
)
