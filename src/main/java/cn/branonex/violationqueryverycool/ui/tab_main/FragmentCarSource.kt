/*
 * Builds a car-source screen whose toolbar tabs switch a ViewPager between a new-car page and an
 * optional used-car page, both supplied by courier modules. The view and its children are built
 * once, in initViews, when onCreateView first runs. The page-change listener drives updateMenu,
 * which rebuilds the toolbar menu: a compare item with a badge on the new-car page, and a
 * footprint entry view on the used-car page. A banner tag loaded asynchronously, and a compare
 * count refreshed in onResume, decorate the compare item's badge. EventBus registration in
 * initViews is paired with unregistration in onDestroy.
 */
package cn.branonex.violationqueryverycool.ui.tab_main

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.BaojiaApi
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.tag.ColorTag
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.MainVpAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.event.MainTabEvent
import cn.branonex.violationqueryverycool.utils.BrowserLauncher
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.widget.toolbar.TabToolbar

import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.courier.ClbaojiaCourierClient
import com.dratetia.support.courier.ClusedcartraderCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.cltrack.TrackAPI
import com.dratetia.support.http.ApiClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentCarSource : BaseFragment() {
    
    /**
     * Inflated only once per fragment instance and returned again on later onCreateView calls, so
     * initViews and the EventBus registration run only once.
     */
    private lateinit var rootView: View
    private lateinit var navigationBar: TabToolbar
    private lateinit var vpContent: ViewPager
    private lateinit var tabView: TabLayout
    /**
     * Created only when showSchemaTab is true; otherwise it stays null and every visibility change
     * on it is skipped.
     */
    private var toolBarEntryView: View? = null
    /**
     * Replaced each time updateMenu rebuilds the menu; banner and count updates always target the
     * current instance.
     */
    private var compareMenuItem: MenuItem? = null

    /**
     * Either client is null when its module is not available; the matching page and compare item
     * are then left out.
     */
    private val baojiaClient: ClbaojiaCourierClient? =
        CourierManager.getInstance().getModule(ClbaojiaCourierClient::class.java)
    private val usedCarClient: ClusedcartraderCourierClient? =
        CourierManager.getInstance().getModule(ClusedcartraderCourierClient::class.java)

    /**
     * Holds the last non-empty banner tag so it can be reapplied after the menu is rebuilt; it is
     * cleared when the compare item is clicked.
     */
    private var bannerData: ColorTag? = null
    private var newCarFragment: Fragment? = null
    private var usedCarFragment: Fragment? = null
    private var showSchemaTab = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On a second onCreateView the cached view is returned as is, keeping the same pager,
        // adapter and toolbar contents.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_car_source_select, container, false)
            initViews()
        }
        return rootView
    }

    private fun initViews() {
        // The used-car tab is shown only when this config value equals exactly "1"; a missing
        // value hides it.
        showSchemaTab = TextUtils.equals(
            ConfigManager.getInstance().getString("baojia_car_show_shc"), "1"
        )

        // Must be looked up before setupToolbarActions, which adds views and the back icon to this
        // toolbar.
        navigationBar = rootView.findViewById(R.id.navigationBar)
        setupToolbarActions()
        
        vpContent = rootView.findViewById(R.id.vp_content)
        // The new-car page class is instantiated by name and receives this fragment's own
        // arguments bundle.
        baojiaClient?.fragmentMainNewCar?.let { cls ->
            newCarFragment = Fragment.instantiate(requireContext(), cls.name, arguments)
        }
        if (showSchemaTab) {
            usedCarClient?.getSchemaFragment(ConfigManager.getInstance().getString("car_source_schema"))?.let {
                // Keys are written only if the schema fragment already has an arguments bundle;
                // putAll then runs afterwards, so a caller's "needOperate" or "video_from" value
                // replaces these defaults.
                it.arguments?.putBoolean("needOperate", true)
                it.arguments?.putString("video_from", "1")
                if (arguments != null) {
                    it.arguments?.putAll(arguments)
                }
            usedCarFragment = it
            }
        }
        EventBus.getDefault().register(this)
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 is treated as the new-car page, so any other position shows the used-car
                // toolbar state.
                updateMenu(position == 0)
                if (position == 1) {
                    //切换二手车
                    EventLogger.logEventWithKey(
                        context, "726_Baojia_secendcar", "切换二手车_" + arguments?.getString("channel")
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The tabs are built first, then the banner request is started, and finally the menu is
        // built for the initial new-car page.
        setupTabs()
        loadBannerData()
        updateMenu(true)
    }

    private fun loadBannerData() {
        val carApi = ApiClient.createService(BaojiaApi::class.java)
        carApi.getSeriesFollowTags().enqueue(object : Callback<ApiResponse<ColorTag>> {
            override fun onResponse(
                call: Call<ApiResponse<ColorTag>>,
                response: Response<ApiResponse<ColorTag>>
            ) {
                // The response can arrive after the fragment has been detached; in that case it is
                // dropped without touching the toolbar.
                if (activity == null) {
                    return
                }
                val data = response.body()?.data
                // Empty banner content is ignored, so a previously stored tag is kept rather than
                // cleared.
                if (data != null && !TextUtils.isEmpty(data.content)) {
                    bannerData = data

                    bannerData?.let {
                        navigationBar.setBadgeText(
                            compareMenuItem,
                            it.content,
                            it.color,
                            it.bg_color
                        )
                    }
                }
            }

            // A failed request leaves the badge without banner text and is not retried.
            override fun onFailure(
                call: Call<ApiResponse<ColorTag>>,
                t: Throwable
            ) {
            }
        })
    }

    private fun updateMenu(isNewCar: Boolean) {
        val act = activity ?: return
        if (act.resources == null) {
            return
        }
        // The menu is cleared before items are added, so switching pages repeatedly never
        // duplicates the compare item.
        navigationBar.menu.clear()
        if (isNewCar) {
            baojiaClient?.let { client ->
                compareMenuItem = navigationBar.addBadgeItem(
                    navigationBar.menu, activity, 0,
                    1, 1, "对比"
                )
                // Item id 1 matches the id passed to addBadgeItem above. The listener returns
                // false, so the click is not marked as consumed.
                compareMenuItem?.setOnMenuItemClickListener { item ->
                    if (item.itemId == 1) {
                        BrowserLauncher.openBrowser(
                            activity,
                            "autopaiwz://baojia/follow/"
                        )
                        // Clearing the tag means neither onResume nor the next updateMenu shows
                        // the banner text again after the user has opened the follow page.
                        bannerData = null
                    }
                    false
                }
                compareMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // The badge count is read from the client each time the menu is rebuilt, so it
                // reflects the current compare list.
                navigationBar.setBadgeCount(compareMenuItem, client.getPKCarCount(context))
                bannerData?.let {
                    navigationBar.setBadgeText(
                        compareMenuItem,
                        it.content,
                        it.color,
                        it.bg_color
                    )
                }
            }
            //新车
            toolBarEntryView?.visibility = View.GONE
        } else {
            //二手车
            toolBarEntryView?.visibility = View.VISIBLE
        }
    }

    private fun setupToolbarActions() {
        if (showSchemaTab) {
            toolBarEntryView = getToolBarView()
            toolBarEntryView?.setOnClickListener {
                // checkLogin returning true means the user is already logged in, so the footprint
                // page opens right away; otherwise it opens from the success callback once login
                // completes.
                if (LoginUtils.getInstance().checkLogin(context,
                        object : LoginUtils.OnLoginListener() {
                            override fun success() {
                                super.success()
                                openFootprint()
                            }
                        })
                ) {
                    openFootprint()
                }
            }
            // The entry view starts hidden because the pager opens on the new-car page.
            toolBarEntryView?.visibility = View.GONE
        }
        val args = arguments
        // The back icon is added only when arguments exist and "showUser" is false; with null
        // arguments the toolbar keeps its default navigation.
        if (args != null && !args.getBoolean("showUser")) {
            val navigationIcon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.selector_generic_back_btn, null
            )
            navigationBar.navigationIcon = navigationIcon
            navigationBar.setNavigationOnClickListener {
                activity?.finish()
            }
        }
    }

    private fun openFootprint() {
        CourierManager.getInstance().startActivity(
            activity,
            CourierRequest.CourierRequestBuilder()
                .setPath("FootprintActivity")
                .build()
        )
        EventLogger.logEventWithKey(context, "804_carC2C_history", "首页足迹点击")
    }

    private fun setupTabs() {
        // A view that already has a parent cannot be added to another one, so the entry view is
        // attached only if it is still detached.
        toolBarEntryView?.let { entryView ->
            if (entryView.parent == null) {
                navigationBar.addCustomView(entryView, Gravity.END)
            }
        }
        navigationBar.setDividerVisibility(View.GONE)
        // The layout is inflated without a parent and its root is cast to TabLayout; the pager is
        // bound to the inner view with the sell_used_car_tab id.
        val tabContainer = LayoutInflater.from(requireActivity())
            .inflate(
                R.layout.widget_toolbar_sell_used_car,
                null
            ) as TabLayout
        tabView = tabContainer.findViewById(R.id.sell_used_car_tab)
        TrackAPI.getInstance().modifyPath(tabView, this::class.java.canonicalName)
        // the inflated container is placed on the toolbar, the inner tab view drives the pager
        navigationBar.addCustomView(tabContainer, Gravity.LEFT)
        tabView.setTextSizeOnSelect(20f)
        tabView.setIndicatorWidth(DensityUtils.dpToPx(20.0f))
        tabView.setTextBoldOnSelected(true)
        // The fragments and titles lists are filled in the same order, new car first, so each
        // title stays paired with its page; a page whose client is missing is left out of both
        // lists.
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        newCarFragment?.let { fragment ->
            fragments.add(fragment)
            titles.add("新车")
        }
        usedCarFragment?.let { fragment ->
            fragments.add(fragment)
            titles.add("二手车")
        }

        // The child fragment manager is used so the pages are owned by this fragment.
        vpContent.adapter = MainVpAdapter(childFragmentManager, titles, fragments)
        tabView.setupWithViewPager(vpContent)
    }

    private fun getToolBarView(): View {
        // The navigationBar parent supplies layout params, but the view is not attached here;
        // setupTabs adds it to the toolbar.
        return layoutInflater
            .inflate(
                R.layout.widget_toolbar_enter_layout, navigationBar, false
            )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toolbar is hidden in landscape and shown in portrait; any other orientation value
        // leaves it as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            navigationBar.visibility = View.GONE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            navigationBar.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The compare count may have changed while another screen was open, so the badge is
        // refreshed on every resume, but only once the menu has created the item.
        if (baojiaClient != null && compareMenuItem != null) {
            navigationBar.setBadgeCount(compareMenuItem, baojiaClient.getPKCarCount(context))
            bannerData?.let {
                navigationBar.setBadgeText(
                    compareMenuItem,
                    it.content,
                    it.color,
                    it.bg_color
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full-screen mode is turned off each time the host activity is created.
        StatusBarUtils.setFullScreen(requireActivity(), false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: MainTabEvent) {
        // Tab position "1" in the event selects the first tab (index 0). Events that arrive before
        // the tabs exist are ignored.
        if (::tabView.isInitialized && event.tabPos == "1") {
            val tab = tabView.getTabAt(0)
            tab?.select()
        }
    }
}
