package com.dratetia.module.usedcartrader.model

/** The manufacturer's part of a car-source page: the banners shown above its cars. */
data class ManufacturerInfo(
    var banner: List<BannerItem.Banner>?
)
