/*
 * Builds and binds long-video topic rows from the clcom_row_classfiy_long_video layout, using the
 * fragment from ClassifyContentProvider. Each bind first fills the shared parts with
 * bindActionButtons, bindTopicBody and bindManagerAction, then sets the media area. Topics without
 * video show their images and hide the play control. Otherwise the cover is sized by the first
 * video's shape and the play control is shown.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.TopicImageLoader
import com.dratetia.libraries.clcommunity.utils.viewHolderContext
import com.dratetia.libraries.clcommunity.utils.inflateView
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 长视频
 */
class ClassifyLongVideoProvider(fragment: Fragment) : ClassifyContentProvider<MainTopicModel, ClassifyLongVideoProvider.ViewHolder>(fragment) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Unchecked casts: the provider must be registered for MainTopicModel items with this
        // ViewHolder.
        bindContent(holder as ViewHolder, item as MainTopicModel)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createContentViewHolder(inflater, parent)
    }

    protected open fun bindContent(holder: ViewHolder, forum: MainTopicModel) {
        // The shared bindings run before the media area, whatever the video state.
        bindActionButtons(holder, forum, fragment.activity)
        bindTopicBody(holder, forum, forum.user)
        bindManagerAction(holder, forum)

        val videos = forum.video
        // Null or empty video list: images are shown, picView does not take taps, and the method
        // returns before any resizing.
        if (videos.isNullOrEmpty()) {
            holder.picView.isClickable = false
            TopicImageLoader.instance.loadImages(forum.imgs, holder.picView)
            holder.startControlView.visibility = View.GONE
            return
        }

        val video = videos.firstOrNull()
        // Portrait layout only when both sizes are positive and height is greater than width. Zero
        // or missing sizes fall to 16:9.
        if (video != null && video.width > 0 && video.height > 0 && video.height > video.width) {
            // Width is 37.5% of the screen minus 32dp. For example, a 1080px screen at density 3
            // gives (1080 - 96) * 0.375 = 369px, and with the 2:3 ratio the height is 553.5px.
            val maxWidth = (DeviceInfo.getScreenWidth(holder.viewHolderContext) - DensityUtils.dpToPx(32f)) * 0.375f
            val layoutParams = holder.picView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = maxWidth.toInt()
            layoutParams.dimensionRatio = "2:3"
            // Setting the params again makes the view lay out with the new width and ratio.
            holder.picView.layoutParams = layoutParams
        } else {
            val layoutParams = holder.picView.layoutParams as ConstraintLayout.LayoutParams
            // A width of 0 lets the constraints set the width, and the 16:9 ratio sets the height
            // from it.
            layoutParams.width = 0
            layoutParams.dimensionRatio = "16:9"
            holder.picView.layoutParams = layoutParams
        }

        TopicImageLoader.instance.bindVideoCover(holder.viewHolderContext, forum, holder.picView)
        holder.startControlView.visibility = View.VISIBLE
    }

    /**
     * Open so subclasses can inflate a different layout, as long as it still holds ivPic and
     * short_video_control_start.
     */
    protected open fun createContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.clcom_row_classfiy_long_video))
    }

    /**
     * Extends ClassifyContentHolder so the shared bindings can fill it. Both views are looked up
     * once, when the holder is created.
     */
    class ViewHolder(view: View) : ClassifyContentHolder(view) {
        val picView: ImageView = itemView.findViewById(R.id.ivPic)
        val startControlView: View = itemView.findViewById(R.id.short_video_control_start)
    }
}
