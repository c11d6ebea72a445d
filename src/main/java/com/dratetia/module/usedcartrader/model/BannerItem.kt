package com.dratetia.module.usedcartrader.model

/** The carousel at the top of a list: one page per banner. */
data class BannerItem(
    val banner: List<Banner>?
) {
    /** One page: its image and the address it opens. */
    data class Banner(
        var img: String?,
        var url: String?
    )
}
