/*
 * Shows a tab strip embedded in the toolbar that drives a ViewPager of child pages supplied by
 * MainAdapter. It adds a collect action behind a login check, a badge on the third tab fed by
 * AppStats forum counts, and an analytics event on each page change. The view and all of this
 * setup are built once per instance. The EventBus registration made during setup lets MainTabEvent
 * posts switch tabs and is undone in onDestroy. Orientation changes toggle the toolbar and the
 * fullscreen window flags, and back presses are passed to the page currently shown.
 */
package cn.branonex.violationqueryverycool.ui.tab_main

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.BackPressInterceptor
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.tab_forum.collect.ForumCollectActivity
import cn.branonex.violationqueryverycool.ui.tab_main.event.MainTabEvent
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.MainAdapter
import cn.branonex.violationqueryverycool.utils.AppStats
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar

import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class FragmentMain : BaseFragment(), BackPressInterceptor {
    private lateinit var adapter: MainAdapter
    private lateinit var tabLayout: TabLayout
    private lateinit var navigationBar: ClToolbar
    private lateinit var mainView: View
    private lateinit var pager: ViewPager

    /**
     * Stays null when the third tab's title text view cannot be found, and every badge update then
     * does nothing.
     */
    private var badgeView: Badge? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        // The inflated view is kept in the field and returned on later calls, so initView, with
        // its listeners and EventBus registration, runs once per fragment instance rather than
        // each time the view is recreated.
        if(!::mainView.isInitialized) {
            mainView = LayoutInflater.from(context).inflate(R.layout.fragmen_main, container, false)
            initView()
        }
        return mainView
    }


    private fun initView() {
        // Because initView runs only once per instance, this registration is made once and is
        // removed in onDestroy.
        EventBus.getDefault().register(this)

        navigationBar = mainView.findViewById(R.id.navigationBar)
        ClToolbar.setup(context, navigationBar)

        pager = mainView.findViewById(R.id.pager)

        // The tab strip is inflated from its own layout and placed at the start of the toolbar,
        // not taken from the fragment layout.
        tabLayout = LayoutInflater.from(context).inflate(R.layout.item_tab, navigationBar, false) as TabLayout
        navigationBar.addCustomView(tabLayout, Gravity.START)
        tabLayout.setupWithViewPager(pager)
        tabLayout.setTextSizeOnSelect(20.toFloat())
        tabLayout.setTextBoldOnSelected(true)
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20.toFloat()))
        // If checkLogin returns true, the collect screen opens at once; otherwise it opens only
        // from the listener's success callback. Returning true marks the menu click as handled.
        navigationBar.addActionText("收藏").setIcon(R.drawable.svg_forum_collect).setOnMenuItemClickListener {
            if (LoginUtils.getInstance().checkLogin(context, object : LoginUtils.OnLoginListener() {
                        override fun success() {
                            context?.let { it.startActivity(Intent(it, ForumCollectActivity::class.java)) }
                        }

                    })
            ) {
                context?.let { it.startActivity(Intent(it, ForumCollectActivity::class.java)) }
            }

            true
        }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)


        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Positions 0 and 1 get their own labels, and every other position, including 2, is
            // reported with the third label.
            override fun onPageSelected(position: Int) {
                AnalyticsUtils.trackEvent(this@FragmentMain, "800_main_top", when(position) {
                    0 -> "关注"
                    1 -> "发现"
                    else -> "社区"
                })
            }
        })

        adapter = MainAdapter(childFragmentManager)
        pager.adapter = adapter
        val padding: Int = DensityUtils.dpToPx(3.5f)
        // This loop runs after the adapter is attached, so the tabs built from the pager's pages
        // exist. Each tab title gets 3.5dp of horizontal padding and no vertical padding.
        for (i in 0 until tabLayout.tabCount) {
            val tab: com.google.android.material.tabs.TabLayout.Tab? = tabLayout.getTabAt(i)
            tab?.view?.findViewById<TextView>(android.R.id.text1)?.setPadding(padding, 0, padding, 0)
        }

        // Index 2 is the third tab. The badge attaches to that tab's title text view, and if the
        // tab, its view or the text view is missing, badgeView becomes null.
        val tab = tabLayout.getTabAt(2)
        val itemView = tab?.view

        val textView: TextView? = itemView?.findViewById(android.R.id.text1)

        badgeView = if ((tab != null && itemView != null && textView != null)) QBadgeView(context).bindTarget(
            textView
        )
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setGravityOffset(2.8f, true)
            .setShowShadow(false)
        else null

        // The observer is bound to this fragment's lifecycle. Each new count from forumBadge
        // replaces the number shown on the badge.
        AppStats.INSTANCE.forumBadge.observe(this, Observer<Int> {
            badgeView?.setBadgeNumber(it)
        })
        // Defaults to 1, the second tab, when there are no arguments or no "index" key. An index
        // outside the tab range yields null, so no tab is selected.
        val initIndex = arguments?.getInt("index", 1) ?: 1
        tabLayout.getTabAt(initIndex)?.select()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Runs each time the host activity is created, turning fullscreen off through
        // StatusBarUtils.
        StatusBarUtils.setFullScreen(requireActivity(), false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Landscape hides the toolbar and sets FLAG_FULLSCREEN. Portrait shows the toolbar again
        // and rewrites the flags. Any other orientation only reaches the super call.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            navigationBar.visibility = View.GONE
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            navigationBar.visibility = View.VISIBLE
            // From KITKAT on, the status bar flag is set while the force-not-fullscreen and
            // fullscreen bits are cleared through the mask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            } else {
                // Below KITKAT only the force-not-fullscreen bit is set, and the mask limits the
                // change to that bit.
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                )
            }
        }

        super.onConfigurationChanged(newConfig)
    }

    // Tab positions in the event are 1-based
    @Subscribe
    fun onEvent(event: MainTabEvent) {
        // Skips events that arrive before tabLayout has been assigned, since registration happens
        // before the tab strip is built.
        if (::tabLayout.isInitialized) {
            // For example, "2" selects index 1. Any other string leaves the selection unchanged.
            when (event.tabPos) {
                "1" -> tabLayout.getTabAt(0)?.select()
                "2" -> tabLayout.getTabAt(1)?.select()
                "3" -> tabLayout.getTabAt(2)?.select()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids unregistering a fragment that was never registered because its view was
        // never created.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun consumeBack(): Boolean {
        // Hands the back press to whatever fragment the adapter returns for the current page.
        // Pages that are not interceptors make this return false, leaving the press unconsumed.
        val fragment = adapter.getItem(pager.currentItem)

        return (fragment as? BackPressInterceptor)?.consumeBack() ?: false
    }

    companion object {

    }
}
