/*
 * A ViewPager that shows banner items as pages. Each page is a center-cropped image loaded through
 * ImageLoader over a grey placeholder. Tapping an image logs an event and opens that item's link
 * in CommonBrowserActivity. Both constructors create and attach the adapter, so setDataToView can
 * be called any time after construction. It hands the list to the adapter, which notifies the
 * pager to rebuild its pages.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.carservice.BannerData
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

/**
 * banner页面
 */
class LoanBannerView : ViewPager {
    /**
     * Assigned by initAdapter from each constructor, so it is set before setDataToView can run.
     */
    private lateinit var mAdapter : BannerAdapter
    constructor(context: Context) : super(context) {
        initAdapter()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAdapter()
    }

    private fun initAdapter() {
        mAdapter = BannerAdapter(context)
        setAdapter(mAdapter)
    }

    fun setDataToView(data: List<BannerData.BannerItem>) {
        mAdapter.setData(data)
    }

    private inner class BannerAdapter internal constructor(private val mContext: Context) : PagerAdapter() {
        private val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        private var items: List<BannerData.BannerItem>? = null

        /**
         * Keeps the caller's list reference as given. notifyDataSetChanged makes the pager query
         * getCount again and rebuild its pages.
         */
        fun setData(data: List<BannerData.BannerItem>) {
            items = data
            notifyDataSetChanged()
        }

        /**
         * The returned page view also serves as the page's key object, which isViewFromObject
         * compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = createItemView(position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Reports zero pages until setData has been called.
         */
        override fun getCount(): Int {
            return if (items == null) {
                0
            } else {
                items!!.size
            }
        }

        private fun createItemView(position: Int): View {
            val item = items!![position]
            // Inflated with a null parent, so layout params declared on the XML root are not
            // applied.
            val view = inflater.inflate(R.layout.widget_loan_simple_img, null)
            val img = view.findViewById<View>(R.id.iv_img) as ImageView
            img.scaleType = ImageView.ScaleType.CENTER_CROP

            val displayOptions = ImageRequest.Builder()
                    .url(item.image)
                    .into(img)
                    .placeholder(ColorDrawable(0xFFE9E9E9.toInt()))
                    .build()
            ImageLoader.display(mContext, displayOptions)


            // Each listener captures its own page's item, so a tap opens that page's link.
            img.setOnClickListener{v ->
                EventLogger.logEventWithKey(this@LoanBannerView.context, "736-Loan-HP", "banner被点击")
                CommonBrowserActivity.startWithUrl(v.context, item.link)
            }
            return view
        }

        /**
         * Identity match works because instantiateItem returns the view it adds.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
