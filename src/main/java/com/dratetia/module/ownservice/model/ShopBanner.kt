package com.dratetia.module.ownservice.model

/**
 * 车主服务商家banner model
 *
 */
data class ShopBanner(val img: String?, val link: String?)
