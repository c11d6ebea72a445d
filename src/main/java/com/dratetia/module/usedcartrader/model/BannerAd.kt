package com.dratetia.module.usedcartrader.model

/**
 * A card inserted into the car list at position: type 3 marks the subscription slot, the others
 * show their title above the cards in data.
 */
data class BannerAd(
    var position: Int,
    var type: Int,
    var title: String?,
    var data: List<CardItem>?
)
