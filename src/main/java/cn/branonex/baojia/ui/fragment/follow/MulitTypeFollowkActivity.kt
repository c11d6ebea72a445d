/*
 * Hosts a ViewPager of follow pages with a tab strip placed in the toolbar, and opens on the page
 * index given by the CURRENT_TAB extra. onCreate finds the views, then setupViews does the rest in
 * order: create the DAO, read the extra, build the tabs, attach the adapter and link the tabs,
 * register page logging, and move to the requested page. onResume reads the compare count from the
 * DAO and shows it as a badge on the third tab's text. The badge is hidden when that tab is
 * selected, and also whenever the pk point flag in SharedPrefs is off.
 */
package cn.branonex.baojia.ui.fragment.follow

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.R
import cn.branonex.baojia.db.CompareCarDao
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.utils.SharedPrefs

import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.clutils.util.DensityUtils

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class MulitTypeFollowkActivity : BaseActionBarActivity() {
    /**
     * Inflated from its own layout in setupTabs and added to the toolbar. It is not part of the
     * content view.
     */
    private lateinit var tabLayout : TabLayout
    private lateinit var viewPager : ViewPager
    private var countHelper : CompareCarDao? = null
    /**
     * The first TextView inside the third tab's view, found in setupViewPager. It stays null if
     * that tab is missing or has no TextView child.
     */
    private var badgeTarget : TextView? = null
    private var currentTab = 0
    /**
     * Created on the first positive count and reused after that.
     */
    private var badgeView : Badge? = null

    companion object {
        /**
         * Index 2 opens the third page and also clears the pk point flag in setupViews.
         */
        fun start(context: Context, currentTab : Int) {
            val intent = Intent(context, MulitTypeFollowkActivity::class.java)
            intent.putExtra("CURRENT_TAB", currentTab)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bj_activity_mulitlist_rank)
        viewPager = findViewById(R.id.vp_view)
        // The toolbar must be set before setupViews, because setupTabs adds the tab layout to it.
        toolbar = findViewById(R.id.bj_abs_toolbar)

        setupViews()
    }

    private fun setupViews() {
        countHelper = CompareCarDao(this)
        currentTab = intent.getIntExtra("CURRENT_TAB", 0)
        setupTabs()
        setupViewPager()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Logs an event for each page change after start-up. The initial page is logged
            // separately below.
            override fun onPageSelected(position: Int) {
                var eventId = ""
                when(position) {
                    0 -> {
                        eventId = ""
                    }
                    1 -> {
                        eventId = ""
                    }
                    else -> {
                        eventId = ""
                    }
                }
                EventLogger.logEventWithValue(this@MulitTypeFollowkActivity, "", eventId)
            }
        })
        // Opening directly on the third page turns the flag off, and showBadge then hides the
        // badge.
        if(currentTab == 2){
            SharedPrefs.setPkPoint(this, false)
        }
        var eventId = ""
        when(currentTab) {
            0 -> {
                eventId = ""
            }
            1 -> {
                eventId = ""
            }
            else -> {
                eventId = ""
            }
        }
        EventLogger.logEventWithValue(this, "", eventId)
        // This runs after setupViewPager has selected the first tab, so the requested page is the
        // one left showing.
        viewPager.currentItem = currentTab
    }

    private fun setupTabs() {
        tabLayout = LayoutInflater.from(this).inflate(R.layout.bj_widget_toolbar_tab, null).findViewById(R.id.clwelfare_main_tabsview)
        toolbar.addCustomView(tabLayout, Gravity.CENTER)
        tabLayout.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                // Tabs without a custom view return early and are not restyled.
                val customView = tab.getCustomView() ?: return
                val title = (tab.getCustomView() as TextView).apply {
                    textSize = 16f
                    setTextColor(Color.parseColor(""))
                }
                // The check compares references, so it matches only when the custom view is the
                // exact TextView found in setupViewPager. Passing 0 hides the badge.
                if (customView == badgeTarget) {
                    showBadge(0, badgeTarget)
                }
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                // Returns an unselected tab's text to 14sp.
                tab.getCustomView()?.run {
                    (this as TextView).apply {
                        textSize = 14f
                        setTextColor(Color.parseColor(""))
                    }
                }
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
            }
        })
    }

    private fun setupViewPager() {
        tabLayout.apply {
            setTextSizeOnSelect(20f)
            setIndicatorWidth(DensityUtils.dpToPx(20f))
            setTextBoldOnSelected(true)
        }
        viewPager.adapter = FollowVpAdapter(supportFragmentManager)
        // Creates one tab per adapter page. getTabAt(2) only finds the badge tab after this call.
        tabLayout.setupWithViewPager(viewPager)
        badgeTarget = tabLayout.getTabAt(2)?.view?.children?.filterIsInstance<TextView>()?.firstOrNull()
        selectFirstTab()
    }

    private fun selectFirstTab() {
        tabLayout.getTabAt(0)?.select()
    }

    private fun showBadge(count : Int, target: TextView?) {
        // A null or detached target skips the badge entirely.
        if (target?.parent == null)
            return
        // A zero or negative count, or the flag being off, hides any badge that already exists.
        if (count <= 0 || !SharedPrefs.getPkPoint(target.context)) {
            badgeView?.hide(false)
            return
        }
        // For example, a first resume with count 3 creates a badge showing 3. A later resume with
        // count 5 only updates the number.
        if (badgeView == null) {
            badgeView = QBadgeView(this)
                .bindTarget(target)
                .setBadgeNumber(count)
                .setBadgePadding(3f, true)
                .setGravityOffset(8f, true)
        } else {
            badgeView?.setBadgeNumber(count)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes the badge from the DAO, so counts changed on other screens appear
        // when the user comes back.
        countHelper?.let { showBadge(it.getCompareCount(), badgeTarget) }
    }
}
