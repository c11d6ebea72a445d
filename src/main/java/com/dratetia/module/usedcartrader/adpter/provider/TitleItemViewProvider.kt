/*
 * Renders a title row as a single TextView. Binding casts the item to CarTitle, makes sure the
 * text ends with "款", and sets the left padding from the indent level given to the constructor.
 * Creation inflates the header layout into the nested ViewHolder, and binding casts it back to
 * that type.
 */
package com.dratetia.module.usedcartrader.adpter.provider

import android.view.LayoutInflater
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.module.usedcartrader.R
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 标题
 */
class TitleItemViewProvider(private val indentLevel: Int = 1) : ItemProvider<Any, RecyclerView.ViewHolder>(){

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindTitle(holder as ViewHolder, item as CarTitle)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, parent)
    }

    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = ViewUtilsKt.inflate(parent, R.layout.cluct_row_cartype_list_header, false)
        return ViewHolder(itemView)
    }


    protected fun bindTitle(holder: ViewHolder, c: CarTitle) {
        // The root view of the inflated layout must itself be a TextView, or this cast fails.
        val textView = holder.itemView as TextView
        val title = c.title
        // A null title leaves the view's current text unchanged. The suffix is added only when it
        // is missing, so "2020" becomes "2020款" while "2020款" stays the same.
        if (title != null) {
            if (title.endsWith("款")) {
                textView.text = c.title
            } else {
                textView.text = c.title + "款"
            }
        }
        // Level 1 indents by 15dp and any other value, including 0, uses 30dp. Top and bottom stay
        // at 3dp and the right padding is zero.
        if (indentLevel == 1) {
            textView.setPadding(DensityUtils.dpToPx(15f), DensityUtils.dpToPx(3f), 0, DensityUtils.dpToPx(3f))
        } else {
            textView.setPadding(DensityUtils.dpToPx(30f), DensityUtils.dpToPx(3f), 0, DensityUtils.dpToPx(3f))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
