/*
 * Creates pools for service item holders, and each invoke returns a new, empty SimplePool.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import androidx.core.util.Pools.SimplePool

internal object PoolFactory : Function0<SimplePool<CLOSShopDetailActivity.ServiceItemHolder>> {

    override fun invoke(): SimplePool<CLOSShopDetailActivity.ServiceItemHolder> {
        return createPool()
    }

    fun createPool(): SimplePool<CLOSShopDetailActivity.ServiceItemHolder> {
        // The 10 limits how many released holders the pool keeps, not how many holders can exist.
        return SimplePool<CLOSShopDetailActivity.ServiceItemHolder>(10)
    }
}
