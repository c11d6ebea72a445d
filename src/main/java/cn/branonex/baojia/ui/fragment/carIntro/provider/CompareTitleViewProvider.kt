package cn.branonex.baojia.ui.fragment.carIntro.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * Title row of the competing series on the series page; its "more" button asks for the next page.
 */
class CompareTitleViewProvider(private val onMoreClick: () -> Unit) :
    ItemProvider<CompareTitleViewProvider.CompareTitleItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.bj_row_car_intro_compare_title, parent, false)
        itemView.findViewById<View>(R.id.bj_compare_more).setOnClickListener { onMoreClick() }
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: CompareTitleItem) {
    }

    class CompareTitleItem
}
