/*
 * Provides plain text section headers: it builds a full-width TextView in code instead of
 * inflating a layout, and binds a String item as its text.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DensityUtils

class TextHeaderProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // 14sp grey text on a light background, with 16dp left and 4dp vertical padding and font
        // padding turned off.
        val text = TextView(parent.context).apply {
            layoutParams =
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            textSize = 14f
            includeFontPadding = false
            setTextColor(ResourcesCompat.getColor(parent.resources, R.color.cl_999_color,null))
            setPadding(DensityUtils.dpToPx(16f), DensityUtils.dpToPx(4f), 0, DensityUtils.dpToPx(4f))
            setBackgroundColor(ResourcesCompat.getColor(parent.resources, R.color.cl_f4f5f6_color,null))
        }
        // The same TextView is passed as both arguments, which is why bindText can cast itemView
        // back to TextView.
        return TextHeaderViewHolder(text, text)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, c: Any) {
        // The item must be a String, or the cast throws.
        bindText(holder, c as String)
    }

    protected fun bindText(holder: RecyclerView.ViewHolder, c: String) {
        (holder.itemView as TextView).text = c
    }
}
