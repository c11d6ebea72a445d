package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.cllistfragment.MultiSimpleAdapter

/**
 * 快讯详情 - 更多推荐：一行横向列表，其中的推荐主题由 [CIMoreRecommendItemProvider] 显示。
 */
class RecommendTopicProvider : ItemProvider<RecommendTopicProvider.TopicListModel, RecommendTopicProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.ci_detail_recommend, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TopicListModel) {
        val list = MultiTypeList()
        list.addAll(item.list.filterIsInstance<EmptyInfoItem>())
        holder.adapter.replaceItems(list)
    }

    /** 推荐列表：只显示其中的推荐主题 */
    class TopicListModel(val list: List<Any?>)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter = MultiSimpleAdapter().apply {
            setHasMore(false)
            register(EmptyInfoItem::class.java, CIMoreRecommendItemProvider())
        }

        init {
            val recycler: RecyclerView = itemView.findViewById(R.id.recyclerContent)
            recycler.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            recycler.adapter = adapter
        }
    }
}
