/*
 * Renders a plain String as a centred title row, using a TextView built in code with a white
 * background and largeGap padding above and below. Unlike ForumTitleProvider, the item is the text
 * itself rather than a model, and there is no horizontal padding.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.MainRecommendDecoration
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 标题 Provider
 */
class TitleProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setPadding(0, MainRecommendDecoration.largeGap, 0, MainRecommendDecoration.largeGap)
        textView.gravity = Gravity.CENTER
        textView.textSize = 14f
        textView.setBackgroundColor(Color.WHITE)
        textView.setTextColor(parent.resources.getColor(R.color.cl_placeholder_text_color))
        return object : RecyclerView.ViewHolder(textView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Items routed to this provider must be Strings, or the cast throws ClassCastException.
        bindTitle(holder, item as String)
    }

    /**
     * 绑定标题
     */
    protected fun bindTitle(holder: RecyclerView.ViewHolder, c: String) {
        // The cast holds because onCreateViewHolder makes the TextView the holder's itemView.
        val textView = holder.itemView as TextView
        textView.text = c
    }
}
