/*
 * Shows an info item as a picture-atlas row in a RecyclerView and reports its exposure and clicks.
 * onCreateViewHolder inflates the row and the ViewHolder looks up its views once.
 * onViewAttachedToWindow tracks an exposure event each time a row is attached. onBindViewHolder
 * sizes and fills the row and installs a click listener, which runs the onItemClicked hook first
 * and then posts the item on EventBus, opens the atlas screen and tracks the click.
 */
package com.dratetia.libraries.clinfo.ui.info.provider

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity
import com.dratetia.libraries.clcommunity.utils.CountFormatter
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyString
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import org.greenrobot.eventbus.EventBus

open class InfoAtlasProvider : ItemProvider<InfoItem, InfoAtlasProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view =
            inflater
                .inflate(R.layout.clinfo_row_tizi_list_model, parent, false)
        return ViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // The key comes from the item at the holder's current adapter position. The safe cast
        // yields null when that item is not an InfoItem.
        ifNotEmptyString((adapter.getItem(holder.adapterPosition) as? InfoItem)?.reportKeyAll) {
                EventTracker.trackEvent(
                    holder.itemView.context,
                    "CL_medianews_exposure",
                    it
                )
            }
    }

    override fun onBindViewHolder(holder: ViewHolder, informationBean: InfoItem) {
        // 修改图片的高度，保持640*320的比例
        val relativeLayoutParams = holder.image.layoutParams as RelativeLayout.LayoutParams
        // Uses the screen width minus 22dp. For example, at 1080px width and 3x density (66px),
        // the height is 1014 * 320 / 640 = 507px, truncated by toInt.
        relativeLayoutParams.height =
            ((DeviceInfo.getScreenWidth(holder.itemView.context) - DensityUtils.dpToPx(22f)).toFloat() * 320 / 640).toInt()
        holder.image.layoutParams = relativeLayoutParams

        val imageUrls = informationBean.imgs
        // Only the first image is shown. With a null or empty list nothing loads and the image is
        // cleared, so a recycled holder does not keep the previous row's image.
        if (imageUrls != null && imageUrls.isNotEmpty()) {
            ImageLoader.load(
                holder.itemView.context, ImageRequest.ImageRequestBuilder()
                    .url(imageUrls[0])
                    .into(holder.image)
                    .centerCrop()
                    .defaultOptions()
                    .build()
            )
        } else {
            holder.image.setImageDrawable(null)
        }

        // Falls back to content when the title is null or empty.
        val title =
            if (TextUtils.isEmpty(informationBean.title)) {
                informationBean.content
            } else {
                informationBean.title
            }
        if (!TextUtils.isEmpty(title)) {
            // VISIBLE is set again because a recycled holder may have been hidden by an earlier
            // row with no text.
            holder.title.visibility = View.VISIBLE
            holder.title.text = title
        } else {
            holder.title.visibility = View.GONE
        }
        holder.count.text = String.format("%d", informationBean.imgs_count)

        // Setting the listener on each bind replaces the previous one, so a click always acts on
        // the item bound last.
        holder.itemView.setOnClickListener { view ->
            onItemClicked(view.context)

            EventBus.getDefault().post(informationBean)
            // The atlas screen is opened by the item's tid.
            InfoAtlasActivity.start(view.context, informationBean.tid)
            val clickKey = informationBean.clickKey
            // The click event is tracked only when clickKey is non-null and non-empty.
            if (clickKey != null && clickKey.isNotEmpty()) {
                EventTracker.trackEvent(view.context, "714_ne  ws_click", clickKey)
            }
            ifNotEmptyString(informationBean.reportKeyAll) {
                EventTracker.trackEvent(
                    holder.itemView.context,
                    "CL_medianews_click",
                    it
                )
            }
        }

        // posts is turned into a string before it is passed to formatCount.
        holder.comment.text = CountFormatter.formatCount(informationBean.posts.toString())
    }

    /**
     * Runs before the other click actions and receives the clicked view's context.
     */
    open fun onItemClicked(context: Context) {
        // Hook for subclasses; does nothing by default
    }

    /**
     * Finds the row views once per inflated view, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvAtlasTitle)
        val image: ImageView = itemView.findViewById(R.id.ivContent)
        val count: TextView = itemView.findViewById(R.id.tvCount)
        val comment: TextView = itemView.findViewById(R.id.tvComment)
    }

    companion object
}
