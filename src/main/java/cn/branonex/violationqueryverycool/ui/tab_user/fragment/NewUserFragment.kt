/*
 * Builds the user tab: a scrolling list of header, assets, forum, service and ad-banner rows, with
 * a toolbar that fades in as the list scrolls. MineViewModel does the loading, and its LiveData
 * outputs are routed either straight into the row binders or, for forum and vehicle-record data,
 * into a full rebuild of the list through operateData. EventBus events for login, membership
 * payment, follows and forum badges trigger targeted reloads, so the fragment registers in
 * onCreate and unregisters in onDestroy. The root view is built once and cached, so all setup runs
 * only on the first onCreateView.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.fragment

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter
import cn.branonex.violationqueryverycool.database.ContactsClearer
import cn.branonex.violationqueryverycool.database.DBAccessor
import cn.branonex.violationqueryverycool.database.SessionStore
import cn.branonex.violationqueryverycool.event.ForumBadgeChangedEvent
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs
import cn.branonex.violationqueryverycool.model.forum.ForumHomeHeadModel
import cn.branonex.violationqueryverycool.model.main.ServiceGroup
import cn.branonex.violationqueryverycool.ui.BaseFragment
import cn.branonex.violationqueryverycool.ui.message.MessageBadgePrefs
import cn.branonex.violationqueryverycool.ui.setting.SettingActivity
import cn.branonex.violationqueryverycool.ui.setting.model.SettingState
import cn.branonex.violationqueryverycool.ui.tab_user.provider.ProviderConstants
import cn.branonex.violationqueryverycool.ui.tab_user.provider.ProviderConstantsBinder
import cn.branonex.violationqueryverycool.ui.tab_user.provider.ServiceGroupBinder
import cn.branonex.violationqueryverycool.ui.tab_user.provider.UserAdBannerProvider
import cn.branonex.violationqueryverycool.ui.tab_user.provider.UserAssetsBinder
import cn.branonex.violationqueryverycool.ui.tab_user.provider.UserAssetsItem
import cn.branonex.violationqueryverycool.ui.tab_user.provider.UserAssetsPlaceholder
import cn.branonex.violationqueryverycool.ui.tab_user.provider.UserForumViewBinder
import cn.branonex.violationqueryverycool.ui.tab_user.provider.UserHeaderViewBinder
import cn.branonex.violationqueryverycool.utils.AppStats
import cn.branonex.violationqueryverycool.utils.showToast
import cn.branonex.violationqueryverycool.viewModel.mine.MineViewModel
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar
import cn.branonex.common.account.user.AccountManager
import com.dratetia.architecture.livedata.NonNullObserver
import com.dratetia.libraries.clcommunity.event.FollowEvent
import com.dratetia.libraries.clinfo.event.ClInfoFollowEvent
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.clwebview.MembershipEvent
import com.dratetia.support.cltrack.TrackAPI
import com.dratetia.support.toolsbox.ToolsBoxModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * The fragment keeps its view hierarchy and binders for its whole lifetime, and observers are
 * bound to the fragment itself, so they are not reattached when the view is requested again.
 */
class NewUserFragment : BaseFragment() {
    private lateinit var mToolbar: ClToolbar
    /**
     * Stays null until initNavigationBar runs, so onResume calls it through a safe call.
     */
    private var mSettingBadgeView: Badge? = null

    private lateinit var rootView: View
    private val mMineViewModel: MineViewModel by viewModels()

    private lateinit var listView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var simpleMultiAdapter: SimpleMultiAdapter

    private lateinit var operationView: OperationView

    /**
     * Latest forum header and service groups. operateData reads both when it rebuilds the list,
     * and either may still be null on the first build.
     */
    private var forumHeaderModel: ForumHomeHeadModel? = null

    private var listService: List<ServiceGroup>? = null
    private lateinit var userHeaderProvider: UserHeaderViewBinder //头部provider
    private lateinit var userAssetsProvider: UserAssetsBinder
    private lateinit var userAdBannerProvider: UserAdBannerProvider

    /**
     * The scroll listener blends between these two colors. Index 0 is the integer 0, which as ARGB
     * is fully transparent.
     */
    private val toolbarColors = intArrayOf(0, Color.parseColor(""))
    private val argbEvaluator = ArgbEvaluator()
    private lateinit var messageDbAccessor: SessionStore
    private lateinit var violationDbAccessor: DBAccessor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On later calls the cached rootView is returned untouched, so binders, observers and the
        // first refresh are not set up twice.
        if (!(this::rootView.isInitialized)) {
            messageDbAccessor = SessionStore(activity)
            violationDbAccessor = DBAccessor.getInstance()
            rootView = inflater.inflate(R.layout.fragment_user_new, container, false)

            // Order matters: initViews creates listView, the adapter and the binders, which
            // initNavigationBar, initData, initEvent and operateData all use.
            initViews(rootView)
            initNavigationBar()
            initData()
            initEvent()
            // First build shows only the fixed rows, because forum and service data have not
            // arrived yet.
            operateData()

            mMineViewModel.refreshAll()
        }
        return rootView
    }

    private fun initEvent() {
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Progress is the scroll offset divided by 50dp in pixels, capped at 1. For
                // example, if 50dp is 150px, an offset of 75 gives 0.5: no title, half-blended
                // color. An offset of 130 gives about 0.87, so the nickname shows. An offset of
                // 300 gives 2, which is clamped to 1.
                val offsetY = recyclerView.computeVerticalScrollOffset()
                val maxOffsetY = DensityUtils.dpToPxFloat(50F)
                var percent = offsetY / maxOffsetY
                if (percent > 1) {
                    percent = 1F
                }
                if (percent > 0.8) {
                    // Login is checked here through AccountManager, while the rest of the fragment
                    // uses UserInfoPrefs.
                    mToolbar.title = if (AccountManager.isLoggedIn(requireContext())) {
                        AccountManager.getNick(requireContext())
                    } else ""
                } else {
                    mToolbar.title = ""
                }
                val color =
                    argbEvaluator.evaluate(percent, toolbarColors[0], toolbarColors[1]) as Int
                mToolbar.setBackgroundColor(color)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // With QBadgeView, -1 draws a dot with no number and 0 hides the badge, so the dot only
        // shows while the settings first-run flag is set.
        mSettingBadgeView?.setBadgeNumber(
            if (SettingState.prefs.isFirstRun()) -1
            else 0
        )

        // Assumes onCreateView has already run, since userHeaderProvider is lateinit and is not
        // checked here.
        userHeaderProvider.resumeView()
        mMineViewModel.loadGas()
        // The wallet balance is only fetched for a logged-in user. Gas and wash-car data are
        // refreshed on every resume.
        if (isLogin(context)) {
            mMineViewModel.loadWalletBalance()
        }


        if (::operationView.isInitialized) {
            operationView.resume()
        }

        loadWashCar()

    }

    override fun onPause() {
        super.onPause()
        if (::operationView.isInitialized) {
            operationView.pause()
        }
        userHeaderProvider.pauseView()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        userAdBannerProvider.resizeAd()
    }

    /**
     * The adapter needs every row type registered before it is attached to listView.
     */
    private fun initViews(root: View) {
        listView = root.findViewById(R.id.main_list)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listView.layoutManager = layoutManager
        TrackAPI.getInstance().doNotModifyPath(listView)
        simpleMultiAdapter = SimpleMultiAdapter()

        adapterRegister()

        listView.adapter = simpleMultiAdapter

        operationView = root.findViewById(R.id.user_operation_bottom)
    }

    /**
     * Each item class that operateData adds has a binder registered here. UserAssetsPlaceholder is
     * bound by the header binder, and only the ad-banner binder also gets the fragment's lifecycle
     * calls.
     */
    private fun adapterRegister() {//注册adapter
        userHeaderProvider = UserHeaderViewBinder(this)
        userAssetsProvider = UserAssetsBinder(requireContext(), listView)
        userAdBannerProvider = UserAdBannerProvider(this)

        simpleMultiAdapter.register(UserAssetsPlaceholder::class.java, userHeaderProvider)
        simpleMultiAdapter.register(ProviderConstants::class.java, ProviderConstantsBinder())
        simpleMultiAdapter.register(UserAssetsItem::class.java, userAssetsProvider)
        simpleMultiAdapter.register(ForumHomeHeadModel::class.java, UserForumViewBinder())
        simpleMultiAdapter.register(ServiceGroup::class.java, ServiceGroupBinder())
        simpleMultiAdapter.register(
            UserAdBannerProvider.AdBannerItem::class.java,
            userAdBannerProvider
        )

    }

    /**
     * Observers are tied to the fragment's lifecycle. Most push results straight into a binder.
     * carRecords and forumInfo instead store their value and rebuild the whole list.
     */
    fun initData() {
        mMineViewModel.walletBalance.observe(this) {
            userAssetsProvider.setWalletInfo(it)
        }

        //获取个人信息
        mMineViewModel.userInfo.observe(this) {
            // A code of 1 stores the returned user info. Any other code shows the server message.
            // In both cases the header is refreshed and gas info is reloaded.
            if (it != null) {
                if (it.code == 1) {
                    it.data?.let { info ->
                        UserInfoPrefs.saveUserInfo(
                            context,
                            info
                        )
                    }
                } else {
                    context.showToast(it.msg, false)
                }
                userHeaderProvider.resumeView()
                mMineViewModel.loadGas()
            }
        }

        //福利相关
        mMineViewModel.welfareResult.observe(this) {
            // Coupon and order results are paired with the message session stored under the fixed
            // id "-15".
            val messageSession = messageDbAccessor.getSession("-15")
            userAssetsProvider.setCouponAndOrder(it, messageSession)
        }

        mMineViewModel.carRecords.observe(this) {
            // Null or empty record lists are ignored, so the service rows shown before stay in
            // place.
            if (!it.isNullOrEmpty()) {
                listService = it
                operateData()
            }
        }

        mMineViewModel.vehicleInfo.observe(this) {
            userHeaderProvider.setUserWelfare(it)
        }

        mMineViewModel.gasInfo.observe(this, OffNullObserver {
            userAssetsProvider.setGasInfoContent(it)
        })

        // User info, wallet and welfare requests are made only for a logged-in user. Welfare uses
        // the coupon and order ids saved in MessageBadgePrefs.
        if (isLogin(context)) {
            mMineViewModel.loadUserInfo()
            mMineViewModel.loadWalletBalance()
            val discountCouponId = MessageBadgePrefs.getDiscountCouponId(context)
            val orderId = MessageBadgePrefs.getOrderId(context)

            mMineViewModel.requestWelfare(discountCouponId, orderId)

        }

        mMineViewModel.refreshVehicle()

        AppStats.INSTANCE.messageBadgeCount.observe(this, OffNullObserver {
            userHeaderProvider.setMessageContent(it)
        })
        // The login badge count only drives the header while logged out. Once logged in, only
        // messageBadgeCount updates it.
        AppStats.INSTANCE.loginBadgeCount.observe(this, OffNullObserver {
            if (!isLogin(context)) {
                userHeaderProvider.setMessageContent(it)
            }
        })

        mMineViewModel.forumInfo.observe(this) {
            forumHeaderModel = it
            operateData()
        }

        mMineViewModel.washCarInfo.observe(this) {
            userAssetsProvider.setWashCar(it)
        }

        mMineViewModel.insuranceInfo.observe(this, NonNullObserver {
            userAssetsProvider.setVipInfo(it)
        })

    }

    private fun onClickOperate(model: ToolsBoxModel) {
        mMineViewModel.clickOperate(model)
    }

    //我的页面数据操作
    private fun operateData() {
        val items = MultiTypeList()
        items.add(UserAssetsPlaceholder())
        items.add(ProviderConstants())
        items.add(UserAssetsItem())
        if (forumHeaderModel != null) {
            items.add(forumHeaderModel!!)
        }
        if (listService != null) {
            items.addAll(listService!!)
        }
        items.add(UserAdBannerProvider.AdBannerItem())
        simpleMultiAdapter.setItems(items)
    }


    @Subscribe
    fun onEvent(event: MembershipEvent) {
        val action = event.action
        // Only a successful membership payment, seen while logged in, triggers the reload.
        // Insurance is reloaded here in addition to what initData loads.
        if (TextUtils.equals("action_pay_membership_success", action) && isLogin(
                context
            )
        ) {
            mMineViewModel.loadUserInfo()
            mMineViewModel.loadWalletBalance()
            mMineViewModel.loadInsurance()
            val discountCouponId =
                MessageBadgePrefs.getDiscountCouponId(context)
            val orderId = MessageBadgePrefs.getOrderId(context)
            mMineViewModel.requestWelfare(discountCouponId, orderId)
        }
    }


    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        val isLogin = isLogin(context)
        // Type 1 reloads personal data if the user is now logged in. Type 3 clears contacts
        // through ContactsClearer. Every type, including any not listed, then reloads forum and
        // vehicle data and is passed to the assets binder.
        when (event.type) {
            1 -> {
                if (isLogin) {
                    mMineViewModel.loadUserInfo()
                    mMineViewModel.loadWalletBalance()
                    val discountCouponId =
                        MessageBadgePrefs.getDiscountCouponId(context)
                    val orderId = MessageBadgePrefs.getOrderId(context)
                    mMineViewModel.requestWelfare(discountCouponId, orderId)
                }
            }
            3 -> ContactsClearer(requireContext()).clearContacts()
        }

        mMineViewModel.loadForum()
        mMineViewModel.refreshVehicle()
        userAssetsProvider.onLoginEvent(event)

    }

    @Subscribe
    fun onEvent(event: ForumBadgeChangedEvent) {
        // Changes made from this tab are ignored. Others reload the forum row one second later,
        // through mHandler.
        if (!event.isFromMine) {
            mHandler.postDelayed(
                {
                    mMineViewModel.loadForum()
                }, 1000
            )

        }
    }

    @Subscribe
    fun onFollowEvent(event: FollowEvent) {
        mMineViewModel.loadUserInfo()
    }

    @Subscribe
    fun onClInfoFollowEvent(event: ClInfoFollowEvent) {
        mMineViewModel.loadUserInfo()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.setFullScreen(requireActivity(), true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the profile editor returns with RESULT_OK, user info is fetched again so the
        // header shows the edits.
        if (requestCode == REQUEST_CODE_EDIT_PROFILE && android.app.Activity.RESULT_OK == resultCode) {//用户修改了个人信息，更新UI
            mMineViewModel.loadUserInfo()
        }
    }

    fun initNavigationBar() {
        mToolbar = rootView.findViewById(R.id.navigationBar)
        ClToolbar.bindActivity(activity, mToolbar)
        mToolbar.setTitleTextColor(Color.WHITE)
        // Adds an always-visible settings icon whose click opens SettingActivity and logs an
        // event.
        mToolbar.menu
            .add(Menu.NONE, R.id.setting_menu_id, 1, "")
            .setIcon(R.drawable.svg_icon_mine_menu_setting)
            .setOnMenuItemClickListener {
                startActivity(Intent(activity, SettingActivity::class.java))
                EventLogger.logEventWithKey(
                    activity,
                    "",
                    ""
                )
                true
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // The badge is bound to the menu item's view, which has to exist in the toolbar by now.
        // The starting state follows the same first-run rule as onResume.
        mSettingBadgeView =
            QBadgeView(mToolbar.findViewById<View>(R.id.setting_menu_id).context)
                .bindTarget(mToolbar.findViewById(R.id.setting_menu_id))
                .setBadgePadding(2.8f, true)
                .setBadgeTextSize(14f, true)
                .setShowShadow(false)
                .setBadgeNumber(if (SettingState.prefs.isFirstRun()) -1 else 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onCreate. The header binder is checked because
        // onCreateView may never have run.
        EventBus.getDefault().unregister(this)
        if (this::userHeaderProvider.isInitialized) {
            userHeaderProvider.onDestroy()
        }
    }

    /**
     * Login is read from UserInfoPrefs. A null context is passed on unchanged.
     */
    private fun isLogin(context: Context?): Boolean {
        return UserInfoPrefs.isLogin(context)
    }

    private fun loadWashCar() {
        mMineViewModel.loadWashCar()
    }

    companion object {
        /**
         * Request code matched in onActivityResult. The code that starts the profile editor is
         * expected to use the same value.
         */
        const val REQUEST_CODE_EDIT_PROFILE = 1001
    }


}
