/*
 * Groups a subscription section's text, car lists and link entries, plus a click callback.
 */
package com.dratetia.module.usedcartrader.model

import android.view.View
import com.dratetia.module.usedcartrader.repository.OnResultListener

data class SubscribeBean(
        val title: String?,
        val desc: String?,
        val list: List<List<CarItem>>?,
        val carList: List<UsedCarSource>?,
        val manageSubscribe: SubMessageBean?,
        val allCarList: MoreBean?,
        @Transient var onClick: ((view: View, url: String, result: OnResultListener) -> Unit)?
)
