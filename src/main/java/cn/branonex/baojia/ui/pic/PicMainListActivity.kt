/*
 * Shows a car series' photo gallery as tabs over a pager whose swiping can be switched off, with
 * toolbar filters for car model and color. onCreate reads the series id from the launch intent and
 * then builds the pager and tabs. It subscribes to the view model's gallery LiveData, and each
 * emission refills the adapter and restyles the tabs. Choosing a model or color stores carId or
 * colorId in public fields and posts a StringPair event. Choosing a model also passes the new id
 * to the view model. Both popups are built on first tap and reused, so they get seriesId and carId
 * only once, at creation.
 */
package cn.branonex.baojia.ui.pic

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.event.StringPair
import cn.branonex.baojia.R
import cn.branonex.baojia.model.CategoryInfo
import cn.branonex.baojia.model.PicCommonModel
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.ui.pic.widget.ViewPagerNoScroll
import cn.branonex.baojia.viewModel.CarPicViewModel
import cn.branonex.baojia.widget.popupwindow.PopupWindowCarColorList
import cn.branonex.baojia.widget.popupwindow.PopupWindowCarTypeList

import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clutils.util.DensityUtils
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus

class PicMainListActivity : BaseActionBarActivity() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPagerNoScroll
    private lateinit var adapter: PicVpAdapter
    private lateinit var viewModel: CarPicViewModel
    private lateinit var menuItem: MenuItem
    private lateinit var carTypeView: CheckedTextView

    /**
     * Public, and replaced on each gallery emission. It is null before the first emission or when
     * the emission itself is null.
     */
    var commonList: List<PicCommonModel>? = null
    private var colorList: PopupWindowCarColorList? = null
    private var carTypeList: PopupWindowCarTypeList? = null

    private var seriesId: String = ""
    /**
     * Public and empty until the user picks a model or color in the toolbar popups.
     */
    var carId: String = ""
    var colorId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bj_activity_pic_main)

        // Expects the "series_id" extra that launch() puts.
        seriesId = intent.getStringExtra("series_id")

        // initViews must run first because the toolbar listeners set up in setupToolbar use
        // viewModel, which is assigned there.
        initViews()
        setupToolbar()
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.clwelfare_main_tabsview)
        viewPager = findViewById(R.id.main_recyclerview)
        
        viewModel = ViewModelProviders.of(this).get(CarPicViewModel::class.java)

        adapter = PicVpAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        // Tabs mirror the adapter's pages, so custom tab views can only be attached after the
        // adapter has data, in showCategories.
        tabLayout.setupWithViewPager(viewPager)

        // Enlarge and bold the selected tab's custom view
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.let { view ->
                    val tv = view as TextView
                    tv.textSize = 20f
                    tv.paint.isFakeBoldText = true
                    // Logs the tab name under the same event key that the toolbar model and color
                    // taps use.
                    EventLogger.logEventWithValue(this@PicMainListActivity, "604_photo", tv.text.toString())
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let { view ->
                    val tv = view as TextView
                    tv.textSize = 15f
                    tv.paint.isFakeBoldText = false
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        observeViewModel()
    }

    private fun observeViewModel() {
        // A null car id asks for the whole series before any model is chosen.
        viewModel.setIds(seriesId, null)
        viewModel.mediaGallery.observe(this, Observer { mediaGallery ->
            commonList = mediaGallery?.common
            showCategories(mediaGallery?.multi_media_category)
        })
    }

    private fun showCategories(categories: List<CategoryInfo>?) {
        // Set data first, then attach custom tab views and select the first tab
        adapter.updateData(categories, seriesId)

        // Only existing tabs get a custom view. For example, with 5 categories and 4 tabs, index 4
        // is skipped.
        categories?.forEachIndexed { index, categoryInfo ->
            if (index < tabLayout.tabCount) {
                tabLayout.getTabAt(index)?.customView = createTabItemView(categoryInfo, index)
            }
        }
        // If tab 0 is already selected, onTabReselected fires and does nothing, which is why
        // createTabItemView gives index 0 the selected style up front.
        tabLayout.getTabAt(0)?.select()
    }

    /**
     * Index 0 gets the selected style (20sp, fake bold) and every other tab gets the unselected
     * 15sp, matching the sizes the tab listener sets.
     */
    private fun createTabItemView(categoryInfo: CategoryInfo, index: Int): View {
        val tabItem = TextView(this)
        tabItem.text = categoryInfo.cate_name
        tabItem.textSize = 15f
        tabItem.setTextColor(Color.parseColor("#333333"))
        if (index == 0) {
            tabItem.textSize = 20f
            tabItem.paint.isFakeBoldText = true
        } else {
            // Ensure non-selected tabs start with expected style
            tabItem.textSize = 15f
        }
        return tabItem
    }

    private fun setupToolbar() {
        val maybeToolbar = findViewById<View>(R.id.bj_abs_toolbar)
        if (maybeToolbar is ClToolbar) {
            toolbar = maybeToolbar
            // navClickBound belongs to the base activity; the guard keeps the back listener from
            // being bound twice.
            if (!navClickBound) {
                toolbar.setNavigationOnClickListener { onBackPressed() }
                navClickBound = true
            }
        }
        carTypeView = CheckedTextView(this).apply {
            text = "全部车型"
            compoundDrawablePadding = DensityUtils.dpToPx(5f)
            setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@PicMainListActivity, R.drawable.bj_selector_up_down), null)
            setTextColor(Color.parseColor("#333333"))
            textSize = 16f
            setOnClickListener { view ->
                carTypeView.isChecked = true
                if (carTypeList == null) {
                    EventLogger.logEventWithValue(view.context, "604_photo", "车款")
                    // Built only on the first tap. Later taps reshow the same popup, which was
                    // given the carId current at that moment.
                    carTypeList = PopupWindowCarTypeList(this@PicMainListActivity, seriesId, carId)
                    carTypeList?.setOnCarTypeListener(object : PopupWindowCarTypeList.CarTypeListener {
                        override fun onCarSelected(carId: String, carName: String) {
                            this@PicMainListActivity.carId = carId
                            carTypeView.text = carName
                            // Keeps the series and passes the chosen model to the view model.
                            viewModel.setIds(seriesId, carId)
                            // Listeners are signalled by the second string; the first is left
                            // empty.
                            EventBus.getDefault().post(StringPair("", "SELECT_CARID_CARCOLOR"))
                        }
                        override fun onDismiss() {
                            carTypeView.isChecked = false
                        }
                    })
                }
                carTypeList?.showAsDropDown(carTypeView, 0, 1)
            }
        }
        toolbar.addCustomView(carTypeView, Gravity.CENTER)
        // Item id 1, always shown as an action; its title becomes the chosen color name.
        menuItem = toolbar.menu.add(Menu.NONE, 1, Menu.NONE, "颜色").apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener { 
                if (colorList == null) {
                    EventLogger.logEventWithValue(this@PicMainListActivity, "604_photo", "颜色")
                    colorList = PopupWindowCarColorList(this@PicMainListActivity, seriesId, carId)
                    colorList?.setListener(object : PopupWindowCarColorList.OnColorSelectListener {
                        override fun onColorSelected(carColor_id: String?, carColor_hex: String?, carColor_name: String?) {
                            // A null color id changes nothing, so colorId and the title keep their
                            // earlier values.
                            if (carColor_id != null) {
                                colorId = carColor_id
                                menuItem.title = carColor_name
                                EventBus.getDefault().post(StringPair("", "SELECT_CARID_CARCOLOR"))
                            }
                        }
                        override fun onPopupDismissed() {}
                    })
                }
                colorList?.showAsDropDown(toolbar, 0, 1)
                // Returning true marks the click as handled.
                true
            }
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, seriesId: String) {
            val intent = Intent(context, PicMainListActivity::class.java)
            intent.putExtra("series_id", seriesId)
            context.startActivity(intent)
        }
    }


    fun setChromeVisible(visible: Boolean) {
        if (visible) {
            // 全屏：隐藏导航栏和标签栏
            viewPager.setSlide(false)
            toolbar.visibility = View.GONE
            tabLayout.visibility = View.GONE
        } else {
            // 退出全屏：恢复
            viewPager.setSlide(true)
            toolbar.visibility = View.VISIBLE
            tabLayout.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Leave landscape first instead of closing
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Returns without finishing, so a second back press in portrait closes the activity.
            // Only the exact LANDSCAPE constant matches here.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        super.onBackPressed()
    }
}
