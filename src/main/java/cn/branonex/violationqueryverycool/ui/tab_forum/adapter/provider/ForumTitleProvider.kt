/*
 * Builds forum section titles as a plain TextView created in code, with no layout file, and binds
 * only the title of a RecommendTitleModel. onCreateViewHolder sets all styling once, so later
 * binds change only the text.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.forum.RecommendTitleModel
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.MainRecommendDecoration
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 论坛标题 Provider
 */
class ForumTitleProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The start inset is largeGap, and top and bottom use smallGap, both taken from
        // MainRecommendDecoration. The end side has no padding.
        textView.setPadding(
                MainRecommendDecoration.largeGap,
                MainRecommendDecoration.smallGap,
                0,
                MainRecommendDecoration.smallGap
        )
        textView.gravity = Gravity.START
        textView.textSize = 14f
        // The background and text colours come from app colour resources, so changing those
        // resources changes every forum title.
        textView.setBackgroundResource(R.color.cl_global_background)
        textView.setTextColor(parent.resources.getColor(R.color.cl_999_color))

        return object : RecyclerView.ViewHolder(textView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The item must be a RecommendTitleModel, or the cast throws ClassCastException.
        bindForumTitle(holder, item as RecommendTitleModel)
    }

    /**
     * 绑定论坛的标题
     */
    protected fun bindForumTitle(holder: RecyclerView.ViewHolder, c: RecommendTitleModel) {
        // Only the title of RecommendTitleModel is shown; the cast relies on the TextView built in
        // onCreateViewHolder.
        val textView = holder.itemView as TextView
        textView.text = c.title
    }
}
