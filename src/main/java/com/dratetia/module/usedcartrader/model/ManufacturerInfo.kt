package com.dratetia.module.usedcartrader.model

/** The manufacturer's part of a car-source page: its name and the banners shown above its cars. */
data class ManufacturerInfo(
    var banner: List<BannerItem.Banner>?,
    var name: String? = null
)
