/*
 * A solid-colour drawable with a fixed 6dp intrinsic size, used to space flex children apart.
 */
package com.dratetia.libries.clvideolist.adapter

import android.graphics.drawable.ColorDrawable
import com.dratetia.support.clutils.util.DensityUtils

class DividerDrawable(color: Int) : ColorDrawable(color) {

    override fun getIntrinsicWidth(): Int = DensityUtils.dpToPx(6f)

    override fun getIntrinsicHeight(): Int = DensityUtils.dpToPx(6f)
}
