/*
 * Builds a header with an auto-scrolling banner pager, a page indicator bound to it, and a row of
 * shortcut icons, all from one inflated layout. The init block finds the views and gives the pager
 * a MainBannerAdapter. After that, setBanners swaps banner data into that adapter and setIcons
 * rebuilds the icon row, and each part hides itself when its list is too short. Tapping an icon
 * logs an analytics event and opens its link in CommonBrowserActivity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.main.MainFloatIconModel
import cn.branonex.violationqueryverycool.model.main.ShareContent
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.MyViewPager
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.MainBannerAdapter
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils
import cn.branonex.violationqueryverycool.utils.setImageURI
import com.dratetia.libraries.clcommunity.utils.ifNotEmptyOrElse
import com.dratetia.libraries.clui.indicator.CLPagerIndicator
import com.dratetia.support.config.ConfigManager

class InfoHeadView @JvmOverloads
constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewPager: MyViewPager
    private val indicator: CLPagerIndicator
    private val iconLayout: LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.view_info_head, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewPager = findViewById(R.id.viewpager)
        // The duration is read from config as a string; a missing or non-numeric value such as
        // "abc" gives null from toIntOrNull and falls back to 3000.
        viewPager.setDuration(ConfigManager.getInstance().getString("main_discover_banner_duration")?.toIntOrNull()
                ?: 3000)
        indicator = findViewById(R.id.icon_indicator)
        iconLayout = findViewById(R.id.llIcon)
        // Must run after viewPager and indicator are both assigned, since it sets the adapter and
        // binds the indicator to the pager.
        setupPager()
    }

    private fun setupPager() {
        val adapter = MainBannerAdapter()
        viewPager.adapter = adapter
        indicator.bindViewPager(viewPager)
    }

    fun setIcons(list: List<MainFloatIconModel>?) {
        // Fewer than four icons hides the whole row; a list of 3 leaves it GONE.
        if (list.isNullOrEmpty() || (list?.size ?: 0) < 4) {
            iconLayout.visibility = View.GONE
            return
        }

        iconLayout.visibility = View.VISIBLE
        val max = 5
        // At most five icons are shown: 7 items give real = 5, 4 items give real = 4.
        val real = if (list.size < max) list.size else max

        iconLayout.removeAllViews()
        for (i in 0 until real) {
            val item = list[i]

            val view = View.inflate(context, R.layout.item_row_main_icon, null)
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
            tvTitle.text = item.title
            ivIcon.setImageURI(item.img)
            view.setOnClickListener {
                AnalyticsUtils.trackEvent(context, "800_main_icon", "推荐频道服务球 ${item.title}")
                CommonBrowserActivity.startWithUrl(context, item.link)
            }
            // Zero width with weight 1 gives every icon an equal share of the row's width.
            val param = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            param.weight = 1f
            view.layoutParams = param
            iconLayout.addView(view)
        }

    }

    fun setBanners(list: List<ShareContent>?) {
        // The cast in the first block relies on setupPager having installed a MainBannerAdapter.
        // Auto-scroll is stopped while the items change and the indicator recounts its pages, then
        // restarted; the second block hides pager and indicator.
        list.ifNotEmptyOrElse({
            (viewPager.adapter as MainBannerAdapter).setItems(it)
            viewPager.stopAutoScroll()
            indicator.notifyDataSetChanged()
            viewPager.startAutoScroll()
            viewPager.visibility = View.VISIBLE
            indicator.visibility = View.VISIBLE
        }, {
            viewPager.visibility = View.GONE
            indicator.visibility = View.GONE
        })
    }
}
