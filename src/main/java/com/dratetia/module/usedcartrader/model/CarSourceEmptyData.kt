/*
 * Groups nullable hint and button texts with an optional handler receiving a View.
 */
package com.dratetia.module.usedcartrader.model

import android.view.View

data class CarSourceEmptyData(
        val hintText: String?,
        val buttonText: String?,
        val onClick: ((View) -> Unit)?
)
