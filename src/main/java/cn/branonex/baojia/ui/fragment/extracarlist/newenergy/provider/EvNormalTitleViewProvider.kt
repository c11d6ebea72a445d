package cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * A letter group's title in the new-energy series list (the sticky header and side-bar target).
 */
class EvNormalTitleViewProvider : ItemProvider<EvNormalTitleViewProvider.TitleItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(inflater.inflate(R.layout.bj_row_ev_title, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: TitleItem) {
        (holder?.itemView as? TextView)?.text = item.title
    }

    class TitleItem(val title: String?)
}
