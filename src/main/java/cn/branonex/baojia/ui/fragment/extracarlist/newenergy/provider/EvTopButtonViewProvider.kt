package cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.BannerItem
import cn.branonex.baojia.utils.UrlRouter
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * The new-energy page's top buttons (top_tab): one a cell, each opening its link.
 */
class EvTopButtonViewProvider : ItemProvider<EvTopButtonViewProvider.TopButtonItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.bj_row_ev_buttons, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: TopButtonItem) {
        val row = holder?.itemView as? LinearLayout ?: return
        row.removeAllViews()
        for (button in item.buttons) {
            val cell = LayoutInflater.from(row.context).inflate(R.layout.bj_item_ev_button, row, false) as TextView
            cell.text = button.title
            cell.setOnClickListener { UrlRouter.openUrl(it.context, button.jump_url, null) }
            row.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    class TopButtonItem(val buttons: List<BannerItem>)
}
