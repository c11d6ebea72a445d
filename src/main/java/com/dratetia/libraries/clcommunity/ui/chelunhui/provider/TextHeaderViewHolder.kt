/*
 * Holds a header row's TextView next to its item view; TextHeaderProvider passes one view for
 * both.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TextHeaderViewHolder(private val textView: TextView, itemView: View) :
    RecyclerView.ViewHolder(itemView)
