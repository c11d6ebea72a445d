/*
 * Groups an order's status, shop, QR code and ordered service into one object; any of the four may
 * be null.
 */
package com.dratetia.module.ownservice.model

import com.dratetia.module.base.model.OrderStatus
import com.dratetia.module.base.model.QRCode
import com.dratetia.module.base.model.ShopDetailModel

data class CLOSOwnerServiceOrderDetailModel(
        val status: OrderStatus?,
        val shop: ShopDetailModel?,
        val code: QRCode?,
        val service: OrderedService?
)
