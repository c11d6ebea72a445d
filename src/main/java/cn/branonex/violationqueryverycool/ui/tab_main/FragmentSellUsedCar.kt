/*
 * Shows a two-page ViewPager with FragmentSellCar on page 0 and, when the courier module supplies
 * one, a used-car list fragment on page 1, under a toolbar built in code. onCreateView inflates
 * the view once, builds the pages and toolbar, then observes the activity-scoped tab and sell-car
 * view models. Page changes and tab data both go through setScrollMode and setToolbarLocationMode,
 * which swap the toolbar's custom views and decide whether the toolbar's opacity follows the
 * sell-car page's scroll. updateToolbarAlpha changes the background, status bar and tab colours
 * together, and each guide bubble is shown only until its GuidePref flag is set.
 */
package cn.branonex.violationqueryverycool.ui.tab_main

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.ChannelTabModel
import cn.branonex.violationqueryverycool.module.mycar.ui.selectcity.CityListActivity
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.sellCar.FragmentSellCar
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.CarSourceAdapter
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.utils.ToolbarHeightUtils
import cn.branonex.violationqueryverycool.utils.floatAnimation
import cn.branonex.violationqueryverycool.utils.prefs.GuidePref
import cn.branonex.violationqueryverycool.viewModel.sellCar.SellCarViewModel
import cn.branonex.violationqueryverycool.viewModel.tab.SellUsedCarTabViewModel
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar
import cn.branonex.violationqueryverycool.widget.toolbar.TabToolbar
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.cltrack.TrackAPI
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.ClusedcartraderCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.location.LocalCityHelper

/**
 * @Description: 二手车tab
 */
class FragmentSellUsedCar : BaseFragment() {
    private lateinit var mView: View
    private lateinit var vpContent: ViewPager
    private lateinit var usedCarGuide :LinearLayout
    private lateinit var navigationBar: TabToolbar
    private lateinit var sellCarGuide: LinearLayout
    private lateinit var vpAdapter: CarSourceAdapter
    private lateinit var sellCarLocationTextView: TextView
    private lateinit var toolBarCenter: View
    private lateinit var leftView: View
    private lateinit var tabView: TabLayout
    private var tabViewModel: SellUsedCarTabViewModel? = null
    /**
     * Toolbar alpha of the sell-car page, saved when leaving page 0 and restored on return; it
     * starts at 0, so page 0 first shows a transparent toolbar.
     */
    private var savedAlpha: Float = 0f
    /**
     * Set by applyTabData around its own page switch so onPageSelected can tell that switch apart
     * from a user swipe.
     */
    private var tabSwitching = false
    private val courierClient = CourierManager.getInstance().getModule((ClusedcartraderCourierClient::class.java))
    private lateinit var sellCarViewModel: SellCarViewModel
    private lateinit var newCarFragment: FragmentSellCar
    /**
     * Measured at the end of setupLocationView, which runs before the sell-car fragment's
     * arguments are built, so the bundle gets the measured value; it is also the top padding used
     * on page 1.
     */
    private var toolbarHeight = 0
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Inflates only once, so the same view is returned when onCreateView runs again and pages,
        // toolbar views and observers are not added twice.
        if (!this::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_sell_used_car, group, false)
            initViews()
            // The observers are registered after initViews because their callbacks use vpContent,
            // tabView and the location label.
            observeTabData()
            observeSellCar()
        }
        return mView
    }

    private fun initViews() {
        navigationBar = mView.findViewById(R.id.navigationBar)
        // Scoped to the activity, so the tab state is shared with other code that gets this view
        // model from the same activity; with no activity it stays null and every tabViewModel call
        // is skipped.
        activity?.let {
            tabViewModel = ViewModelProviders.of(it).get(SellUsedCarTabViewModel::class.java)
        }
        vpContent = mView.findViewById(R.id.vp_content)
        usedCarGuide=mView.findViewById(R.id.used_car_guide)
        sellCarGuide = mView.findViewById(R.id.sell_car_guide)
        vpAdapter = CarSourceAdapter(childFragmentManager)
        setupLocationView()
        //高价卖车
        newCarFragment = FragmentSellCar()
        // Lets the sell-car page show or hide the location label; the isInitialized check keeps
        // the callback from failing if it fires before the label exists.
        newCarFragment.showCityCallback = { showCityTab ->
            if (::sellCarLocationTextView.isInitialized) {
                sellCarLocationTextView.visibility =
                    if (showCityTab) View.VISIBLE else View.GONE
            }
        }
        val bundle = Bundle()
        bundle.putInt("toolbar_height", toolbarHeight)
        newCarFragment.arguments = bundle
        vpAdapter.addFragment(newCarFragment)
        // When the courier module or its class is null, the adapter holds only the sell-car page.
        val carListClass = courierClient?.fragmentUsedCarListClass
        carListClass?.apply {
            // Inside apply, arguments resolves to this fragment's own arguments, so when that
            // bundle exists the flags below are written into it.
            val args = arguments ?: Bundle()
            args.putBoolean("withBox", true)
            args.putBoolean("needOperate", true)
            //埋点：来源
            args.putString("channel", "高价卖车tab")
            //来源类型
            args.putString("video_from", "2")
            val fragmentCar = instantiate(requireContext(), carListClass.name, args)
            vpAdapter.addFragment(fragmentCar)
        }
        vpContent.adapter = vpAdapter
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Only page 0 shows the city label; other pages show the footprint entry instead.
                setToolbarLocationMode(position == 0)
                when (position) {
                    0 -> {
                        // 高价卖车
                        EventLogger.logEventWithKey(context, "708_gaojiamaiche", "高价卖车tab")
                        // Reaching page 0 marks the sell-car guide as seen; the guide event is
                        // logged only if the bubble was still visible.
                        GuidePref.INSTANCE.sellCarGuide = true
                        if(sellCarGuide.visibility == View.VISIBLE){
                            EventLogger.logEventWithKey(context,"810_carC2C_mcguide","引导去卖车")}
                        sellCarGuide.visibility = View.GONE
                    }
                    1 -> {
                        // 二手车
                        savedAlpha = currentAlpha
                        if (tabSwitching) {
                            // 由默认页设置触发，跳过统计
                            tabSwitching = false
                        } else {
                            EventLogger.logEventWithKey(context, "708_gaojiamaiche", "二手车tab")
                            GuidePref.INSTANCE.usedCarGuide = true
                            if(usedCarGuide.visibility == View.VISIBLE) {
                                EventLogger.logEventWithKey(context,"810_carC2C_mcguide","引导去买车")
                            }
                            usedCarGuide.visibility = View.GONE
                        }
                    }
                }
                // Runs after the guide handling on each selection, so opacity tracking is on only
                // for page 0.
                setScrollMode(position == 0)
                tabViewModel?.selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

        })
    }

    private fun observeTabData() {
        activity?.apply {
            tabViewModel?.tabData?.observe(this, Observer(
                this@FragmentSellUsedCar::applyTabData
            ))
        }
    }

    private fun applyTabData(data: ChannelTabModel?) {
        val tags: List<String>
        if (data != null) {
            // showType "1" selects sell-car mode (page 0); any other value, null included, selects
            // page 1.
            val sellCarMode = TextUtils.equals(data.showType, "1")
            // ViewPager calls onPageSelected during the currentItem assignment when the page
            // changes, so the flag must be set first; it is cleared again afterwards in case no
            // page change fired.
            tabSwitching = !sellCarMode
            updateGuideVisibility(sellCarMode)
            vpContent.currentItem = if (sellCarMode) 0 else 1
            tabSwitching = false
            setScrollMode(sellCarMode)
            // Fewer than two server titles fall back to the default pair of labels.
            tags = if (data.text.isNullOrEmpty() || data.text.size <= 1) listOf("高价卖车", "二手车") else data.text
        } else {
            tags = listOf("高价卖车", "二手车")
        }
        vpAdapter.setTitles(tags)
        // Called after setTitles so the tabs take their labels from the adapter; it runs again on
        // every emission of tab data.
        tabView.setupWithViewPager(vpContent)
    }

    /**
     * 切换标题栏是否随高价卖车页滚动改变透明度
     * @param scrollEnabled true 高价卖车页，false 二手车页
     */
    private fun setScrollMode(scrollEnabled: Boolean) {
        // On page 0 the content slides under the toolbar, so no padding is used; page 1 is pushed
        // down by toolbarHeight beneath an opaque toolbar.
        if (scrollEnabled) {
            vpContent.setPadding(0, 0, 0, 0)
            newCarFragment.setScrollCallback(::scrollCallback)
            updateToolbarAlpha(savedAlpha)
        } else {
            newCarFragment.setScrollCallback(null)
            vpContent.setPadding(0, toolbarHeight, 0, 0)
            updateToolbarAlpha(1f)
        }
    }

    private fun scrollCallback(verticalOffset: Int) {
        // verticalOffset becomes more negative as the page scrolls up, so alpha rises from 0 at
        // the top to 1 after 80dp. At density 3 an offset of -120px gives 120/240 = 0.5; values
        // above 1 are clamped in updateToolbarAlpha.
        val range = (verticalOffset * -1) / DensityUtils.dpToPxFloat(80f)
        updateToolbarAlpha(range)
    }

    /**
     * Starts at -1 so the first call with any alpha from 0 to 1 differs from it and applies the
     * styling.
     */
    private var currentAlpha: Float = -1f
    /**
     * The same drawable is set as the toolbar background in setupLocationView, so changing its
     * alpha here repaints the toolbar.
     */
    private val toolbarBackground = ColorDrawable(Color.parseColor("#FFFFFF"))
    private fun updateToolbarAlpha(alpha: Float) {
        var display = alpha
        if (display > 1) {
            display = 1f
        }
        // Restyling and status bar calls run only when the clamped value changes.
        if (currentAlpha != display) {
            toolbarBackground.alpha = (255f * display).toInt()
            // At 0.8 or above the toolbar counts as white: dark text and icons and a
            // non-fullscreen status bar. Below that, white content sits over the see-through
            // toolbar; for example 0.5 gives background alpha 127 with white tabs.
            if (display >= 0.8f) {
                // 白色
                StatusBarUtils.setFullScreen(requireActivity(), false)
                sellCarLocationTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.text_black, null))
                sellCarLocationTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.svg_sell_car_location_black, 0, 0, 0)
                tabView.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(),R.color.cl_blue))
                tabView.setTabTextColors(
                    ContextCompat.getColor(requireContext(),R.color.cl_666_color), ContextCompat.getColor(requireContext(),R.color.cl_333_color))
            } else {
                //透明
                StatusBarUtils.setFullScreen(requireActivity(), true)
                sellCarLocationTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                sellCarLocationTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.svg_sell_car_location_white, 0, 0, 0)
                tabView.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(),R.color.white))
                tabView.setTabTextColors(Color.parseColor("#99FFFFFF"), 0xFFFFFFFF.toInt())
            }
        }
        // Stored even when unchanged, so the comparison above always uses the latest value.
        currentAlpha = display
    }

    /**
     * In sell-car mode the bubble pointing to the used-car tab is shown, and in the other mode the
     * sell-car bubble. Each appears only while its GuidePref flag is unset and is hidden after 5
     * seconds unless the fragment is detached.
     */
    private fun updateGuideVisibility(showGuide: Boolean) {
        if (showGuide && !GuidePref.INSTANCE.usedCarGuide) {
            usedCarGuide.visibility = View.VISIBLE
            usedCarGuide.floatAnimation(this)
            // Handler() with no arguments posts to the looper of the current thread, which is the
            // one applyTabData is observed on.
            Handler().postDelayed({
                if (!isDetached) {
                    usedCarGuide.visibility = View.GONE
                }
            }, 5000L)
        } else {
            usedCarGuide.visibility = View.GONE
        }
        if (!showGuide && !GuidePref.INSTANCE.sellCarGuide) {
            sellCarGuide.visibility = View.VISIBLE
            sellCarGuide.floatAnimation(this)
            Handler().postDelayed({
                if (!isDetached) {
                    sellCarGuide.visibility = View.GONE
                }
            }, 5000L)
        } else {
            sellCarGuide.visibility = View.GONE
        }
    }

    private fun observeSellCar() {
        sellCarViewModel = ViewModelProviders.of(requireActivity()).get(SellCarViewModel::class.java)
        // Observed with this fragment's lifecycle; a null city name shows the fixed default text.
        sellCarViewModel.cityName.observe(this, Observer {
            sellCarLocationTextView.text = it ?: "上海市"
        })
    }

    /**
     * Keeps only one of the location label and the footprint entry in the toolbar's end slot; the
     * parent checks stop a view from being added twice or removed when it is not attached.
     */
    private fun setToolbarLocationMode(enableLocation: Boolean) {
        if (enableLocation) {
            if (leftView.parent != null) {
                (leftView.parent as ViewGroup).removeView(leftView)
            }
            if (sellCarLocationTextView.parent == null) {
                navigationBar.addCustomView(sellCarLocationTextView, Gravity.END)
            }
            // The label is hidden when citySelectShow is true. Before newCarFragment is assigned,
            // as in the first call from setupLocationView, the default of true hides it.
            val citySelectShow = if (this::newCarFragment.isInitialized) {
                newCarFragment.citySelectShow
            } else {
                true
            }
            sellCarLocationTextView.visibility = if (citySelectShow){
                View.GONE
            }else{
                View.VISIBLE
            }
        } else {
            if (leftView.parent == null) {
                navigationBar.addCustomView(leftView, Gravity.END)
            }
            if (sellCarLocationTextView.parent != null) {
                (sellCarLocationTextView.parent as ViewGroup).removeView(sellCarLocationTextView)
            }
        }
    }

    private fun openFootprintPage(){
            CourierManager.getInstance().startActivity(activity, CourierRequest.Builder().path("FootprintActivity").build())
            EventLogger.logEventWithKey(context,"804_carC2C_history","首页足迹点击")
    }
    private fun setupLocationView() {
        sellCarLocationTextView = AppCompatTextView(requireContext())
        sellCarLocationTextView.setTextColor(ResourcesCompat.getColor(resources, R.color.text_black, null))
        val textSize = resources.getDimension( R.dimen.g_text_size_medium)
        sellCarLocationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
     sellCarLocationTextView.setPadding(
            DensityUtils.dpToPx(10f),
            0,
            DensityUtils.dpToPx(10f),
            0
        )
        sellCarLocationTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.svg_icon_arrow_down_black,
            0
        )
        sellCarLocationTextView.compoundDrawablePadding = DensityUtils.dpToPx(4f)
        // Starts from the locally stored city; the cityName observer in observeSellCar replaces it
        // later.
        sellCarLocationTextView.text = LocalCityHelper.getCity(context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        sellCarLocationTextView.layoutParams = params
        sellCarLocationTextView.setOnClickListener {
            CityListActivity.start(context)
            EventLogger.logEventWithKey(context, "708_gaojiamaiche", "所在城市点击")
            FragmentSellCar.setHomeToSelectCity(4)
        }

        //左侧足迹入口
        leftView = getToolBarView()
        //中间tab
        toolBarCenter = getToolBarCenter()
        tabView = toolBarCenter.findViewById(R.id.sell_used_car_tab)
        TrackAPI.getInstance().modifyPath(tabView, this.javaClass.canonicalName)
        leftView.setOnClickListener {
            // When checkLogin returns true the footprint page opens at once; otherwise it opens
            // from the listener's success callback.
            if(LoginUtils.getInstance().checkLogin(context,object :LoginUtils.OnLoginListener(){
                override fun success() {
                    super.success()
                    openFootprintPage()
                }
            })){
               openFootprintPage()
            }
        }
        tabView.setIndicatorWidth(DensityUtils.dpToPx(20f))
        tabView.setTextSizeOnSelect(20f)
        tabView.setTextBoldOnSelected(true)
        if (toolBarCenter.parent == null) {
            navigationBar.addCustomView(toolBarCenter, Gravity.START)
        }
        navigationBar.setDividerVisibility(View.GONE)
        navigationBar.setToolBarBackgroundDrawable(toolbarBackground)
        // The adapter is not yet set here, so currentItem is 0 and the toolbar starts in location
        // mode.
        setToolbarLocationMode(vpContent.currentItem == 0)
        ClToolbar.fitStatusBar(requireActivity(), navigationBar)
        // Measured after fitStatusBar so the height includes any status bar fitting; initViews
        // puts this value in the sell-car arguments right after this method returns.
        toolbarHeight = ToolbarHeightUtils.measureHeight(navigationBar)
    }

    private fun getToolBarView(): View {
        // Inflated with attachToRoot false; the views are added to the toolbar later with
        // addCustomView.
        return layoutInflater.inflate(R.layout.widget_toolbar_enter_layout, navigationBar, false)
    }

    private fun getToolBarCenter(): View {
        return layoutInflater.inflate(R.layout.widget_toolbar_sell_used_car, navigationBar, false)
    }

    /**
     * Hides the toolbar in landscape and shows it again in portrait; other orientation values
     * leave it unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when {
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                navigationBar.visibility = View.GONE
            }
            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT -> {
                navigationBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts with a non-fullscreen status bar; updateToolbarAlpha switches it once the toolbar
        // becomes transparent.
        StatusBarUtils.setFullScreen(requireActivity(), false)

    }
}
