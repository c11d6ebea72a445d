/*
 * Shows a report's images as a two-column grid inside a FlexboxLayout, with only the first four
 * shown until the user taps an expand view. Binding computes an image width once from the screen
 * width, then adds one ImageView per image through addImage. addImage sizes the view, loads its
 * URL and sends taps to the DetailClickListener with a position derived from the holder's adapter
 * position. The imageWidth field is shared by every holder this provider binds.
 */
package com.dratetia.module.usedcartrader.adpter.provider

import android.content.Context
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.ReportImagesBean
import com.dratetia.module.usedcartrader.model.ReportMoreImageModel
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.utils.loadCarImage
import com.dratetia.module.usedcartrader.utils.gone
import com.dratetia.module.usedcartrader.utils.visible
import com.dratetia.support.clutils.util.DensityUtils
import com.google.android.flexbox.FlexboxLayout

class UsedCarMoreImageProvider(private val clickListener: UsedCarImageProvider.DetailClickListener) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * Holds the screen width minus 10dp, in pixels. A value of 0 means it has not been measured
     * yet, and the first bind computes it.
     */
    private var imageWidth = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindImages(holder as UsedCarMoreImageViewHolder, item as ReportMoreImageModel)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, parent)
    }

    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UsedCarMoreImageViewHolder {
        val view = inflater.inflate(R.layout.cluct_more_image_layout, parent, false)
        return UsedCarMoreImageViewHolder(view)
    }


    protected fun bindImages(holder: UsedCarMoreImageViewHolder, item: ReportMoreImageModel) {
        if (imageWidth == 0) {
            val wm = ViewUtilsKt.getContext(holder).getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            imageWidth = (metrics.widthPixels - DensityUtils.dpToPx(10f))
        }
        // Images are added only while the flex layout has no children, so binding the same holder
        // again adds nothing.
        if (holder.flexLayout.childCount <= 0) {
            // Only the first four images are shown; the rest are added when the expand view is clicked
            if (item.list.size > 4) {
                holder.textLayout.visible()
                val showImages = item.list.subList(0, 4)
                // Holds the images from index 4 onward, kept for the expand click listener to add
                // later.
                val needShowImage = item.list.subList(4, item.list.size)
                for ((index, imageBean) in showImages.withIndex()) {
                    addImage(ViewUtilsKt.getContext(holder), holder.flexLayout, imageBean, holder.adapterPosition + index)
                }
                holder.textLayout.setOnClickListener {
                    for ((index, imageBean) in needShowImage.withIndex()) {
                        // Hidden images continue numbering after the first four. With the holder
                        // at adapter position 3, the first hidden image reports 3 + 4 + 0 = 7.
                        // Here adapterPosition is read when the expand view is tapped, not at bind
                        // time.
                        addImage(ViewUtilsKt.getContext(holder), holder.flexLayout, imageBean, holder.adapterPosition + 4 + index)
                    }
                    EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "742_carC2C_zhankai", "图片展开更多")
                    holder.textLayout.gone()
                }
            } else {
                holder.textLayout.gone()
                item.list.forEachIndexed { index, imageBean ->
                    addImage(ViewUtilsKt.getContext(holder), holder.flexLayout, imageBean, holder.adapterPosition + index)
                }
            }
        }
    }

    private fun addImage(context: Context, flexLayout: FlexboxLayout, imageBean: ReportImagesBean, position: Int) {
        val imageView = AppCompatImageView(context)
        // Fits two images per row. If the screen is 1080px and 10dp is 30px, imageWidth is 1050
        // and each image is 1050/2 - 30 = 495px wide. With 15px margins on each side, two images
        // take exactly 1050px.
        val layoutParams = FlexboxLayout.LayoutParams(imageWidth / 2 - DensityUtils.dpToPx(10f), DensityUtils.dpToPx(110f))
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val pxValue5 = DensityUtils.dpToPx(5f)
        layoutParams.setMargins(pxValue5, 0, pxValue5, pxValue5 * 2)
        imageView.layoutParams = layoutParams
        imageView.loadCarImage(imageBean.url)
        // The position is captured when the view is created, so every later tap reports that same
        // value.
        imageView.setOnClickListener {
            clickListener.onDetailClick(position)
        }
        flexLayout.addView(imageView)
    }
}
