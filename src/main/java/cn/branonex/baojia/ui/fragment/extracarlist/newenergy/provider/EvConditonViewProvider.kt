package cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.ConditionItem
import cn.branonex.baojia.model.RankCondition
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * One condition group of the new-energy filter: its name, then its options; a tap checks or
 * unchecks an option and tells the page.
 */
class EvConditonViewProvider(private val onSelect: (ConditionItem) -> Unit) :
    ItemProvider<RankCondition, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.bj_row_ev_condition, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: RankCondition) {
        val itemView = holder?.itemView ?: return
        itemView.findViewById<TextView>(R.id.bj_ev_condition_name).text = item.condition_info?.condition_name
        val options = itemView.findViewById<LinearLayout>(R.id.bj_ev_condition_options)
        options.removeAllViews()
        for (option in item.condition_list.orEmpty()) {
            val cell = LayoutInflater.from(options.context).inflate(R.layout.bj_item_ev_button, options, false) as TextView
            cell.text = option.name
            cell.setTextColor(if (option.isChecked) Color.parseColor("#FF4A4A") else Color.parseColor("#333333"))
            cell.setOnClickListener {
                option.isChecked = !option.isChecked
                onBindViewHolder(holder, item)
                onSelect(option)
            }
            options.addView(cell)
        }
    }
}
