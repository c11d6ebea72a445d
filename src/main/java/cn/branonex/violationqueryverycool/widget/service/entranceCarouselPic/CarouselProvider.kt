/*
 * Supplies the views for a horizontal carousel of entrance cards. It inflates the card layout into
 * an HVideoHolder and binds each HomeServiceEntranceCarouselContentModel to it. The card size
 * comes from the screen width, both when the holder is built and again on every bind. Binding
 * loads two images, paints a rounded top-to-bottom gradient and makes a tap open the item's url in
 * CommonBrowserActivity.
 */
package cn.branonex.violationqueryverycool.widget.service.entranceCarouselPic

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.utils.context
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceCarouselContentModel
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.utils.VersionParser
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.facebook.drawee.view.SimpleDraweeView

class CarouselProvider(ctx: Context) : ItemProvider<Any, RecyclerView.ViewHolder>(){

    // Width that fits 4.5 items across the screen
    private val itemWidth = ((DeviceInfo.getScreenWidth(ctx) - DensityUtils.dpToPx(8f) * 4 - DensityUtils.dpToPx(14f)) / 4.5f).toInt()
    /**
     * Corner radius of the gradient background in pixels, converted once per provider from 4 dp.
     */
    private val cornerRadius = DensityUtils.dpToPxFloat(4f)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return createHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Every item routed here must be a HomeServiceEntranceCarouselContentModel and every
        // holder an HVideoHolder; any other type throws ClassCastException.
        bind(holder as HVideoHolder,item as HomeServiceEntranceCarouselContentModel)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): HVideoHolder {
        val view = inflater.inflate(R.layout.widget_item_home_service_carousel_pic, parent, false)
        return HVideoHolder(view)
    }

    protected fun bind(holder: HVideoHolder, c: HomeServiceEntranceCarouselContentModel) {
        holder.itemView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = itemWidth
            // The height is three halves of the width, with the integer division done first. If
            // dpToPx(8f) is 24 and dpToPx(14f) is 42 on a 1080 px screen, the width is (1080 − 96
            // − 42) / 4.5 = 209 and the height is 209 / 2 * 3 = 312.
            height = width / 2 * 3
        }
        // Only the width and height of the returned size are used, and they set the front image's
        // box before its URI is loaded.
        val size = VersionParser.toJpegUrl(c.icon2)
        holder.ivFront.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = size.width
            this.height = size.height
        }
        holder.ivFront.setImageURI(c.icon2)
        holder.ivBack.setImageURI(c.icon)
        val bgs = c.backgroundColor
        // A null list, or one with fewer than two entries, falls back to the fixed default pair.
        // Entries beyond the first two are ignored.
        val colors = if (bgs.isNullOrEmpty() || bgs.size < 2) {
            intArrayOf(Color.parseColor("#F2F7FC"), Color.parseColor("#D4E5FC"))
        } else {
            // Color.parseColor throws on a string it cannot parse, so one bad entry replaces both
            // colors with the default pair.
            kotlin.runCatching {
                intArrayOf(Color.parseColor(bgs[0]), Color.parseColor(bgs[1]))
            }.getOrElse {
                intArrayOf(Color.parseColor("#F2F7FC"), Color.parseColor("#D4E5FC"))
            }
        }
        val bg = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        bg.cornerRadius = cornerRadius
        holder.itemView.background = bg
        holder.tvTitle.text = c.title
        // Each bind replaces the listener, so a recycled holder opens the url of the item it was
        // last bound to.
        holder.itemView.setOnClickListener {
            CommonBrowserActivity.startWithUrl(holder.context, c.url)
        }
    }

    class HVideoHolder(itemView: View) : BaseHolder(itemView) {

        @BindViewName(name = "ivFront")
        lateinit var ivFront: SimpleDraweeView

        @BindViewName(name = "ivBack")
        lateinit var ivBack: SimpleDraweeView

        @BindViewName(name = "tvTitle")
        lateinit var tvTitle: TextView

        /**
         * Repeats the provider's size calculation from the view's own context. It applies only if
         * the inflated view already has layout params, and bind sets the size again anyway.
         */
        init {
            val itemWidth = ((DeviceInfo.getScreenWidth(itemView.context) - DensityUtils.dpToPx(8f) * 4 - DensityUtils.dpToPx(14f)) / 4.5f).toInt()
            itemView.layoutParams?.let {
                it.width = itemWidth
                it.height = itemWidth / 2 * 3
            }
        }
    }

}
