/*
 * Shows a VideoTopicList as a horizontally scrolling RecyclerView row that ends with a "more"
 * footer. createHolder builds each holder once, with a decoration, a horizontal layout manager and
 * its own SmallVideoProvider made from channelId, type and from. bindHolder passes the row's pos
 * and data to that provider. It builds the inner adapter and footer on the first bind only, and
 * later binds just replace the items. The row's VideoTopicList is kept in the inner RecyclerView's
 * tag. MoreClickListener reads it at click time to track the event and open the row's url through
 * VideoHandler.
 */
package com.dratetia.libraries.clcommunity.ui.adapter.provider

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.VideoTopicList
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ForumSmallVideoDecoration
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libries.clvideolist.helper.VideoHandler
import com.dratetia.libries.clvideolist.model.VideoTopic

/**
 * Row of horizontally scrolling small videos; each row has a SmallVideoProvider of its own, which
 * holds that row's page tag and topics.
 */
open class SmallVideoRowProvider(
    private var channelId: String? = "810_CommunityVideo",
    private val type: String = "1",
    private val from: String = "1"
) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Casts fail with ClassCastException if this provider is registered for something other
        // than VideoTopicList or paired with another holder type.
        bindHolder(holder as SmallVideoRowHolder, item as VideoTopicList)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return createHolder(inflater, parent)
    }

    /**
     * Runs once per holder, so the decoration is added only once; adding it in bindHolder would
     * stack one more decoration on every rebind of a recycled holder.
     */
    protected open fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SmallVideoRowHolder {
        val holder = SmallVideoRowHolder(
            inflater.inflate(
                R.layout.clcom_row_small_video,
                parent,
                false
            )
        )
        holder.recyclerView.addItemDecoration(ForumSmallVideoDecoration())
        holder.recyclerView.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        // Each holder gets its own provider, so rows on screen at the same time don't overwrite
        // each other's page tag or topics.
        holder.videoProvider = SmallVideoProvider(channelId, type, from)
        return holder
    }

    protected open fun bindHolder(
        holder: SmallVideoRowHolder,
        item: VideoTopicList
    ) {
        // Page tag and topics must be set before setItems, so the row's video provider binds
        // cells against the current row's data.
        holder.videoProvider.setPageTag(item.pos)
        holder.videoProvider.setTopics(item.data)
        // The cast is unchecked, and as? yields null for a freshly created holder that has no
        // adapter yet, which sends it into the creation branch.
        var adapter: BaseMultiAdapter<VideoTopic>? =
            holder.recyclerView.adapter as? BaseMultiAdapter<VideoTopic>
        if (adapter == null) {
            // This adapter registers the holder's own videoProvider, so it stays tied to this
            // holder for as long as the holder lives.
            adapter = object : BaseMultiAdapter<VideoTopic>() {
                init {
                    register(
                        VideoTopic::class.java,
                        holder.videoProvider
                    )
                    register(FootItem::class.java, FootProvider(2))
                }

                // super.setItems is skipped when the new list equals the current items by equals,
                // so rebinding the same row data leaves the adapter and its cells as they are.
                override fun setItems(list: MutableList<VideoTopic>?) {
                    if (items != list) {
                        super.setItems(list)
                    }
                }
            }
            holder.recyclerView.adapter = adapter
            // more
            val moreView =
                LayoutInflater.from(getViewHolderContext(holder)).inflate(
                    R.layout.clcom_small_video_more,
                    holder.recyclerView,
                    false
                ) as ViewGroup
            // The listener reads the current row's item from the recycler view tag, set on every
            // bind, so a recycled holder opens the current row's url.
            moreView.setOnClickListener(
                MoreClickListener(
                    this,
                    holder,
                    item
                )
            )
            // The footer is added only inside the creation branch, so each holder's adapter has
            // exactly one more view however often the holder is rebound.
            adapter.addFooter(moreView)
        }
        holder.recyclerView.tag = item
        adapter.setItems(item.data)
    }

    /**
     * Keeps a reference to the provider so the channelId used for tracking is read when the click
     * happens.
     */
    private class MoreClickListener(
        private val provider: SmallVideoRowProvider,
        private val holder: SmallVideoRowHolder,
        private val item: VideoTopicList
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            EventTracker.trackEvent(
                v.context,
                provider.channelId,
                "查看更多推荐"
            )
            // Falls back to the item captured on the first bind if the tag is missing or isn't a
            // VideoTopicList.
            val current = holder.recyclerView.tag as? VideoTopicList ?: item
            val uri = Uri.parse(current.url)
            VideoHandler.handleSchema(v.context, uri)
        }
    }

    class SmallVideoRowHolder : BaseHolder {

        @BindViewName("clcom_row_small_video_recycler")
        lateinit var recyclerView: RecyclerView

        /**
         * createHolder sets this and bindHolder reads it, so a subclass overriding createHolder
         * must set it too, or bindHolder throws UninitializedPropertyAccessException.
         */
        lateinit var videoProvider: SmallVideoProvider

        constructor(itemView: View) : super(itemView)

    }

}
