/*
 * Binds a video section header: it sets the title and subtitle text from a VideoTitleModel.
 * Tapping the subtitle opens the staggered video list for the model's id and then records a
 * tracking event. The sourceName given to the constructor is passed through to that list. The
 * nested ViewHolder looks up both text views once, when it is created.
 */
package com.dratetia.module.usedcartrader.adpter.provider

import android.view.LayoutInflater
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libries.clvideolist.helper.VideoHandler
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.VideoTitleModel
import com.dratetia.module.usedcartrader.utils.EventTracker

class VideoTitleProvider constructor(val sourceName: String?) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindVideo(holder as ViewHolder, item as VideoTitleModel)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, parent)
    }

    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.cluct_video_title, parent, false)
        return ViewHolder(itemView)
    }

    protected fun bindVideo(holder: ViewHolder, item: VideoTitleModel) {
        holder.titleView.text = item.title
        holder.subTitleView.text = item.subTitle
        holder.subTitleView.setOnClickListener {
            // Opens the list with the item's id, the fixed argument "0" and this provider's
            // sourceName, which may be null.
            VideoHandler.enterStaggeredVideoListActivity(it.context, item.id, "0", sourceName)
            EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "800_carC2C_morevideo", "更多点击")
        }
    }

    class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This field is used only to look up subTitle; title is looked up on the constructor's
         * view directly.
         */
        private var rootView: View = view
        val titleView: TextView = view.findViewById(R.id.title)
        val subTitleView: TextView = rootView.findViewById(R.id.subTitle)
    }
}
