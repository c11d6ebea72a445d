/*
 * Draws the trailing "more" tile at the end of each horizontal video row. Each holder inflates
 * cv_item_list_more. Binding sizes the tile from itemWidth, which is computed once from the screen
 * width at construction, and sets a click handler. One click branch opens the model's url in a
 * browser. The other logs a tracking event and starts StaggeredVideoListActivity for the model's
 * id with this provider's category and subCategory.
 */
package com.dratetia.libries.clvideolist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.utils.ifNotEmptyOrElse
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.StaggeredVideoListActivity
import com.dratetia.libries.clvideolist.helper.EventTracker
import com.dratetia.libries.clvideolist.model.MoreModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo

class VideoMoreProvider(
    ctx: Context,
    val category: String?,
    val subCategory: String?
) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * Takes the screen width, subtracts four 8dp gaps and 14dp, and divides by 4.5 columns. For
     * example, 1080px at 3px per dp gives (1080 - 96 - 42) / 4.5 = 209.
     */
    private var itemWidth: Int =
        ((DeviceInfo.getScreenWidth(ctx) - 4 * DensityUtils.dpToPx(8F) - DensityUtils.dpToPx(
            14F
        )) / 4.5F).toInt()

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): RecyclerView.ViewHolder {
        return createHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        bindMoreModel(holder as Holder, data as MoreModel)
    }

    protected fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): Holder {
        // Inflating against parent with attachToRoot false gives the view layout params without
        // adding it to parent, and bindMoreModel reads those params back. The inflater argument is
        // not used.
        return Holder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.cv_item_list_more,
                    parent,
                    false
                )
        )
    }

    protected fun bindMoreModel(holder: Holder, model: MoreModel) {
        holder.itemView.apply {
            layoutParams = (holder.itemView.layoutParams as ViewGroup.LayoutParams).let {
                it.apply {
                    // .toInt() applies only to the literal 80F, so the math is integer. With
                    // itemWidth 209, height = 209 * 120 / 80 = 313, and then width = 313 * 56 /
                    // 120 = 146.
                    height = itemWidth * 120 / 80F.toInt()
                    width = height * 56 / 120F.toInt()
                }
            }
        }
        holder.itemView.setOnClickListener {
            ifNotEmptyOrElse(
                model.url,
                { url ->
                    openNewsBrowser(getViewHolderContext(holder), url)
                },
                {
                    EventTracker.INSTANCE.trackEvent(it.context, "800_carC2C_morevideo", "视频结尾更多")
                    StaggeredVideoListActivity.COMPANION.start(
                        getViewHolderContext(holder),
                        model.id,
                        category,
                        subCategory,
                        null,
                        null
                    )
                }
            )
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
