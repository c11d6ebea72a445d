package cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * The price ranges (in ten thousands) of the new-energy filter; a tap picks one ("low-high").
 */
class EvRangeSelectViewProvider(private val onRange: (String) -> Unit) :
    ItemProvider<EvRangeSelectViewProvider.RangeSelectItem, RecyclerView.ViewHolder>() {

    private val ranges = listOf("0-100" to "不限", "0-10" to "10万以下", "10-20" to "10-20万", "20-30" to "20-30万", "30-100" to "30万以上")
    private var selected = "0-100"

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.bj_row_ev_buttons, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: RangeSelectItem) {
        val row = holder?.itemView as? LinearLayout ?: return
        row.removeAllViews()
        for ((range, name) in ranges) {
            val cell = LayoutInflater.from(row.context).inflate(R.layout.bj_item_ev_button, row, false) as TextView
            cell.text = name
            cell.setTextColor(if (range == selected) Color.parseColor("#FF4A4A") else Color.parseColor("#333333"))
            cell.setOnClickListener {
                selected = range
                onBindViewHolder(holder, item)
                onRange(range)
            }
            row.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    class RangeSelectItem
}
