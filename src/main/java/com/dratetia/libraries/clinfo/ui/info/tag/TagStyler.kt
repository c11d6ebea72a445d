/*
 * Styles a TextView inside a ConstraintLayout as a small rounded label: setTopStyle makes an
 * orange pinned marker with fixed text, and setTagStyle makes a gray tag showing the given name.
 * Both set width and height to wrap content and apply 5dp horizontal and 1dp vertical padding.
 */
package com.dratetia.libraries.clinfo.ui.info.tag

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.libraries.clinfo.R
import com.dratetia.support.clutils.util.DensityUtils

object TagStyler {

    fun setTopStyle(text: TextView) {
        // Only this style forces the view visible; setTagStyle leaves visibility as it is.
        text.visibility = View.VISIBLE
        text.background = text.context.resources.getDrawable(R.drawable.ci_shape_orange_round)
        text.text = "置顶"
        // The cast throws ClassCastException when the view's layout params are not
        // ConstraintLayout.LayoutParams.
        var params = text.layoutParams as ConstraintLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        text.layoutParams = params
        text.setPadding(DensityUtils.dpToPx(5F), DensityUtils.dpToPx(1F), DensityUtils.dpToPx(5F), DensityUtils.dpToPx(1F))
        text.setTextColor(text.context.resources.getColor(R.color.cl_orange))
    }

    fun setTagStyle(text: TextView, tagName: String) {
        text.background = text.context.resources.getDrawable(R.drawable.ci_shape_tag_gray_round)
        text.text = tagName
        var params = text.layoutParams as ConstraintLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        text.layoutParams = params
        text.setPadding(DensityUtils.dpToPx(5F), DensityUtils.dpToPx(1F), DensityUtils.dpToPx(5F), DensityUtils.dpToPx(1F))
        text.setTextColor(text.context.resources.getColor(R.color.clinfo_forum_999_black))
    }

}
