/*
 * Shows a row of banner images in a looping pager with an icon indicator. Holder creation finds
 * the pager and indicator. Binding first sets up the adapter, indicator and page listener, then
 * pushes the list into the adapter and refreshes the indicator. The adapter reports a very large
 * page count for two or more items and maps each page back to an item with modulo. It measures one
 * picture's size from its URL and uses that aspect ratio for every page.
 */
package cn.branonex.oilcardrecharg.ui.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.oilcardrecharg.R
import cn.branonex.oilcardrecharg.model.OilCardBannerListModel
import cn.branonex.oilcardrecharg.model.OilCardBannerModel
import cn.branonex.oilcardrecharg.ui.widget.AutoViewPager
import cn.branonex.oilcardrecharg.utils.PictureSizeParser
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.bumptech.glide.Glide
import com.dratetia.support.clutils.imageurl.ImageSize
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.viewpagerindicator.InfiniteIconPageIndicator
import com.viewpagerindicator.InfiniteIconPagerAdapter

/**
 * Renders one looping image banner row. Each holder's pager gets its own adapter, built on that
 * holder's first bind.
 */
class OilCardBannerViewProvider : ItemProvider<OilCardBannerListModel, OilCardBannerViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: OilCardBannerListModel) {
        this.bindBanner(holder, item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder =
        this.createBannerHolder(inflater, parent)


    /**
     * The passed inflater is ignored. The view is inflated from the parent's context and is not
     * attached, so the list can add it itself.
     */
    protected fun createBannerHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.oc_banner_img_layout, parent, false)
        return ViewHolder(view)
    }

    protected fun bindBanner(holder: ViewHolder, item: OilCardBannerListModel) {

        val list = item.list
        // A one-item list hides the indicator, while a null or longer list shows it. Pager setup
        // happens only on a holder's first bind.
        if (list != null && list.size <= 1) {
            holder.indicator!!.visibility = View.GONE
        } else {
            holder.indicator!!.visibility = View.VISIBLE
        }
        // A holder that already has an adapter has been set up, so a recycled holder keeps its
        // adapter and listener instead of stacking new ones.
        if (holder.viewPager.adapter == null) {
            holder.viewPager!!.adapter = BannerPagerAdapter(holder.viewPager)
            holder.indicator!!.setViewPager(holder.viewPager)
            holder.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // The indicator's first child is taken as the group of icons, and every icon
                    // is asked to lay itself out again on each page selection.
                    val icons = holder.indicator!!.getChildAt(0) as ViewGroup
                    val childCount = icons.childCount
                    for (i in 0 until childCount) {
                        val indicatorIcon = icons.getChildAt(i)
                        indicatorIcon.requestLayout()
                    }
                }
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // A null list leaves the adapter's earlier items in place, but the indicator is still
        // refreshed below.
        if (list != null) {
            (holder.viewPager.adapter as? BannerPagerAdapter)?.setItems(list)
        }
        holder.indicator!!.notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : BaseHolder(itemView) {
        var indicator: InfiniteIconPageIndicator
        var viewPager: AutoViewPager

        init {
            indicator = itemView.findViewById(R.id.main_fragment_banner_indicator)
            viewPager = itemView.findViewById(R.id.main_fragment_banner)
        }
    }

    internal class BannerPagerAdapter(private val viewPager: ViewPager) : PagerAdapter(),
        InfiniteIconPagerAdapter {

        private val items: MutableList<OilCardBannerModel> = ArrayList()
        /**
         * This is measured from the first page built and then kept, so every banner shares that
         * aspect ratio.
         */
        private var imageSize: ImageSize? = null

        /**
         * With getItemPosition returning POSITION_NONE, this notify makes the pager throw away and
         * rebuild every page.
         */
        fun setItems(items: List<OilCardBannerModel>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layoutInflater = LayoutInflater.from(container.context)
            val view = layoutInflater.inflate(R.layout.oc_widget_banner_item, container, false)
            val imageView = view.findViewById<ImageView>(R.id.banner_image_view)
            // Maps a virtual page to a real item: with 3 items, page 7 shows item 1. An empty list
            // never gets here because getCount is 0 then.
            val newPos = position % items.size
            val item = items[newPos]
            if (imageSize == null) {
                imageSize = PictureSizeParser.toJpegUrl(item.pic)//解析图片大小
            }
            if (imageSize != null) {
                // Example: a 750×300 image gives rate 0.4. On a 1080px screen at density 3, the
                // width is 1080−90=990 and the height is 396.
                val rate = imageSize!!.height.toDouble() / imageSize!!.width.toDouble()
                val screenWidth = container.context.resources.displayMetrics.widthPixels
                val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = screenWidth - DensityUtils.dpToPx(30f)
                layoutParams.height = (layoutParams.width.toDouble() * rate).toInt()
                layoutParams.setMargins(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(15f), 0)
                imageView.layoutParams = layoutParams
            }
            // An empty picture skips loading, but the image box keeps its computed size.
            if (!TextUtils.isEmpty(item.pic)) {
                Glide.with(imageView).load(item.pic).into(imageView)
            }
            imageView.setOnClickListener(View.OnClickListener { v ->
                val client = CourierManager.getInstance().getModule(
                    AppCourierClient::class.java
                )
                // The link opens only when an AppCourierClient module is registered; otherwise the
                // tap does nothing.
                client?.openUrl(v.context, item.link, "")
            })
            container.addView(view)
            return view
        }


        override fun isViewFromObject(view: View, o: Any): Boolean {
            // The inflated page view is itself the key object returned by instantiateItem, so a
            // plain equality check matches them.
            return view == o
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            container.removeView(o as View)
        }

        override fun getCount(): Int {
            // With 0 or 1 item the pager has exactly that many pages and does not loop. From 2
            // items on it reports Int.MAX_VALUE so swiping seems endless.
            return if (items.size <= 1) items.size else Int.MAX_VALUE
        }


        override fun getItemPosition(o: Any): Int {
            return POSITION_NONE
        }

        override fun getRealCount(): Int {
            // A single item gives 0 real pages, so the indicator draws no icons. Otherwise it
            // draws one icon per item.
            return if (items.size <= 1) 0 else items.size
        }

        override fun getIconResId(index: Int): Int {
            // Every icon uses the same selector, whatever its index.
            return R.drawable.oc_selector_main_fragment_banner_indicator
        }

    }

}
