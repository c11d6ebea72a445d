package com.dratetia.module.maintain.model

// 各项资料是否缺少的标记
data class DataCheck(
    val lack_garageId: Int,
    val lack_km: Int,
    val lack_model: Int
)
