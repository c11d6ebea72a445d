package cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * The new-energy filter's result button: how many series match; a tap opens them.
 */
class EvResultButtonViewProvider(private val onClick: (View) -> Unit) :
    ItemProvider<EvResultButtonViewProvider.ResultButtonItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.bj_row_ev_result_button, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: ResultButtonItem) {
        val button = holder?.itemView as? TextView ?: return
        button.text = "查看" + (item.resultNum ?: "") + "个车系"
        button.setOnClickListener { onClick(it) }
    }

    class ResultButtonItem(val resultNum: String?)
}
