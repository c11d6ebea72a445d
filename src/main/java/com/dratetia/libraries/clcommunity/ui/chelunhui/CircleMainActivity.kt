/*
 * Hosts a ViewPager of forum categories with tabs, plus a search entry placed in the toolbar.
 * initViews registers with EventBus and reads the list type from the launching intent. It then
 * wires the tabs and search view to the pager adapter, and finally observes CircleMainViewModel
 * and calls request, so loaded categories reach the adapter through setCategories. An
 * AddForumEvent closes the activity, and onDestroy unregisters from EventBus.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.AddForumEvent
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.CircleMainPagerAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.CircleMainViewModel
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 圈子主页
 */
class CircleMainActivity : BaseActivity() {

    // 论坛列表类型
    private var listType = 1

    private lateinit var mTabs: TabLayout
    private lateinit var mViewPager: ViewPager

    private lateinit var adapter: CircleMainPagerAdapter
    private lateinit var vm: CircleMainViewModel

    /**
     * Nullable; because the search click uses ?., tapping search does nothing when this module
     * lookup returns null.
     */
    private var courierClient: AppCourierClient? =
        CourierManager.getInstance().getModule(AppCourierClient::class.java)

    override fun getLayoutResId(): Int {
        return R.layout.cc_activity_circle_main
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        initContentViews()
        observeData()
    }

    private fun initContentViews() {
        // Falls back to 1 when the extra is absent, matching the default of start, so both launch
        // paths give the same list type.
        listType = intent.getIntExtra(EXTRA_LIST_TYPE, 1)

        mTabs = findViewById<TabLayout>(R.id.tabs).apply {
            setIndicatorWidth(DensityUtils.dpToPx(20f))
            setTextBoldOnSelected(true)
            setTabContentEnd(DensityUtils.dpToPx(16f))
        }

        mViewPager = findViewById(R.id.viewPager)
        // The same listType goes to the pager adapter and to the search dialog, so tabs and search
        // work on one list type.
        adapter = CircleMainPagerAdapter(supportFragmentManager, listType)
        mViewPager.adapter = adapter

        // viewPager关联tab
        mTabs.setupWithViewPager(mViewPager)

        // 标题栏
        val titleView = View.inflate(this, R.layout.cc_circle_search, null)
        val tvSearch = titleView.findViewById<TextView>(R.id.tvSearch)
        // 宽度设置为全平
        tvSearch.layoutParams = (tvSearch.layoutParams as ViewGroup.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        tvSearch.setOnClickListener {
            courierClient?.showSearchDialog(this, "搜索感兴趣的论坛", null, listType)
        }
        getToolbar()?.addCustomView(titleView, Gravity.CENTER)
    }

    private fun observeData() {
        vm = ViewModelProviders.of(this).get(CircleMainViewModel::class.java)
        vm.data.observe(this, OffNullObserver {
            adapter.setCategories(it)
        })
        // The observer is attached first; request then loads categories into vm.data, which the
        // observer passes on to the adapter.
        vm.request()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initViews; without it EventBus would keep the destroyed
        // activity as a subscriber.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: AddForumEvent) {
        // 页面关闭
        finish()
    }

    companion object Launcher {

        /**
         * Key shared by start, which writes it, and initContentViews, which reads it.
         */
        private const val EXTRA_LIST_TYPE = "type"

        /**
         * 启动圈子主页
         *
         * @param context 上下文
         * @param type 论坛列表类型
         */
        fun start(context: Context, type: Int = 1) {
            context.startActivity(Intent(context, CircleMainActivity::class.java).apply {
                putExtra(EXTRA_LIST_TYPE, type)
            })
        }

    }

}
