/*
 * Shows the forum screen: a toolbar with a custom tab strip above a ViewPager whose pages are
 * built from the tab list that ForumViewModel publishes. onCreateView builds and wires everything
 * once and keeps rootView. initViews then observes the view model's tabs and notice text and calls
 * selectTab(forumId) to load them; the retry tip and login events run the same reload. A page
 * change updates PublishEntryController, the car-club guide layout and tab tracking. Two car-club
 * buttons check login and then open a WeChat mini program.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.event.TypeCountData
import cn.branonex.violationqueryverycool.extra.AppOperationProvider
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.model.forum.ForumTabModel
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.ui.BackPressInterceptor
import cn.branonex.violationqueryverycool.ui.tab_forum.event.FlagBuilder
import cn.branonex.violationqueryverycool.ui.tab_forum.vm.ForumViewModel
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.PublishEntryController
import cn.branonex.violationqueryverycool.ui.tab_main.search.SearchAllActivity
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar
import com.dratetia.clshare.core.ShareCallback
import com.dratetia.clshare.core.ShareClient
import com.dratetia.libraries.clcommunity.carclub.CarClubFragment
import com.dratetia.libraries.clcommunity.ui.ForumHelper
import com.dratetia.libraries.clui.tab.TabItem
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.libraries.clui.tab.TabProvider
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.libries.clvideolist.StaggerVideoListFragment
import com.dratetia.support.cloperationview.OperationDialog
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.cltrack.TrackAPI
import com.dratetia.support.clchelunhelper.user.Constants
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.LifecycleUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements BackPressInterceptor so the host can call consumeBack before it handles a back press
 * itself.
 */
class FragmentForumMain : Fragment(), BackPressInterceptor {

    companion object

    /**
     * Writes the bitmap as PNG into an in-memory stream. PNG is lossless, so the quality value of
     * 100 has no effect. A null bitmap skips compress and gives an empty array.
     */
    private fun bitmapToBytes(bmp: Bitmap?): ByteArray {
        val baos = ByteArrayOutputStream()
        bmp?.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    /**
     * Scoped to this fragment through ViewModelProviders.of(this); it is assigned at the start of
     * initViews, before any observer is registered.
     */
    private lateinit var viewModel: ForumViewModel
    /**
     * Holds the latest non-null notice text from the view model and is used as both title and
     * description of the mini-program message; it stays null until the notice LiveData emits.
     */
    private var shareTitle: String? = null

    /*渲染相关*/
    private lateinit var rootView: ViewGroup
    private lateinit var operationView: OperationView
    private lateinit var alertView: LoadingDataTipsView
    private lateinit var toolbar: ClToolbar
    private lateinit var tabs: TabLayout
    private lateinit var pager: ViewPager
    private lateinit var adapter: ContentAdapter
    /**
     * Created in initIssuedHelper before any page listener can use it; consumeBack checks
     * isInitialized before reading it.
     */
    lateinit var mIssuedHelper: PublishEntryController
    private lateinit var issueView: ImageView
    private lateinit var carClubRootView: LinearLayout//车友圈引导
    /**
     * Read from the "id" argument and may be null; every selectTab call, including retries and
     * login reloads, passes this same value.
     */
    private var forumId: String? = null
    private lateinit var operationDialog: OperationDialog
    private lateinit var addClubLayout: FrameLayout//添加车友圈
    private lateinit var inviteClubLayout: FrameLayout//邀请车友圈

    /**
     * When the host is not ForumMainActivity, full-screen mode is turned off on the host activity;
     * inside ForumMainActivity the status bar is left untouched.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity !is ForumMainActivity) {
            StatusBarUtils.setFullScreen(requireActivity(), false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view tree is built only on the first call; later calls return the same rootView.
        // This means observers and the EventBus registration are set up once per fragment
        // instance, which matches the single unregister in onDestroy.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.forum_fragment_list, container, false) as ViewGroup
            forumId = arguments?.getString("id")
            initViews()
            EventBus.getDefault().register(this)
        }
        // Runs on every call, including when rootView is reused, and posts a count of 0 for the
        // "shequ" key.
        EventBus.getDefault().post(TypeCountData("shequ", 0))
        return rootView
    }

    private fun initViews() {
        viewModel = ViewModelProviders.of(this).get(ForumViewModel::class.java)
        rootView.apply {
            carClubRootView = findViewById(R.id.ll_car_club)
            inviteClubLayout = findViewById(R.id.fl_invite_club)
            addClubLayout = findViewById(R.id.fl_add_club)
            alertView = findViewById(R.id.forum_alertview)
            issueView = findViewById(R.id.iv_issue_11)
            toolbar = findViewById(R.id.navigationBar)
        }
        // Must run after the findViewById block, because the controller is given issueView.
        initIssuedHelper()
        /*设置添加车友圈事件*/
        addClubLayout.setOnClickListener {
            // shareMiniProgram is reached either directly, when checkLogin returns true, or from
            // the listener's success callback, so the same route appears in both paths.
            val targetUrl = "/pages/cheyouhui/index?link=/pages/createCheyouhui/index"
            if (LoginUtils.getInstance().checkLogin(context, "", object : LoginUtils.OnLoginListener() {
                        override fun success() {
                            super.success()
                            shareMiniProgram(targetUrl)
                        }
                    })) {
                shareMiniProgram(targetUrl)
            }
        }
        /*设置邀请加入车友圈事件*/
        inviteClubLayout.setOnClickListener {
            if (LoginUtils.getInstance().checkLogin(context, "", object : LoginUtils.OnLoginListener() {
                        override fun success() {
                            super.success()
                            // The route is formatted with Locale.CHINA and the uid that
                            // AccountManager returns at the moment this branch runs; the code is
                            // repeated in the branch below.
                            val targetUrl = String.format(Locale.CHINA, "/pages/cheyouhui/index?link=/pages/createCheyouhui/index&uid=%s", AccountManager.getUid(requireContext()))
                            launchMiniProgram(targetUrl)
                        }
                    })) {
                val targetUrl = String.format(Locale.CHINA, "/pages/cheyouhui/index?link=/pages/createCheyouhui/index&uid=%s", AccountManager.getUid(requireContext()))
                launchMiniProgram(targetUrl)
            }
        }

        initToolbar()
        /*加载Tab*/
        val badgeView = LayoutInflater.from(context).inflate(R.layout.item_forum_tab, toolbar, false)
        tabs = badgeView.findViewById(R.id.tabs)
        tabs.setTextSizeOnSelect(20F)
        tabs.setTextBoldOnSelected(true)
        tabs.setIndicatorWidth(DensityUtils.dpToPx(20F))

        toolbar.addCustomView(badgeView, Gravity.CENTER)
        // Uses childFragmentManager, so the page fragments are nested inside this fragment and
        // follow its lifecycle.
        adapter = ContentAdapter(childFragmentManager)
        pager = rootView.findViewById(R.id.forum_pager)
        pager.adapter = adapter
        tabs.setupWithViewPager(pager)
        tabs.addOnTabSelectedListener(TabSelectListener())
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // On each page change the position is logged, and the publish entry is retargeted to
            // the selected tab's pubish settings, with "0" as the entry type when the tab has
            // none. The guide layout is visible only for tabs of type "7", the same type the
            // adapter maps to CarClubFragment.
            override fun onPageSelected(position: Int) {
                //统计TAB的选择
                activity?.let { adapter.trackTabClick(it, position) }

                // list is already set here, because pages exist only after updateList has given
                // the adapter a non-empty list.
                val item = adapter.list[position]
                mIssuedHelper.showEntry(item.pubish?.type
                        ?: "0")
                mIssuedHelper.bindPubish(item.pubish, false, true, true)
                /*车友会tab设置展示时的引导布局*/
                if (item.type == "7") {
                    carClubRootView.visibility = View.VISIBLE
                } else {
                    carClubRootView.visibility = View.GONE
                }
            }
        }
        pager.addOnPageChangeListener(pageListener)

        operationView = rootView.findViewById(R.id.forum_operate)
        operationDialog = OperationDialog(activity, resources.getString(R.string.dialog_icon_forum), AppOperationProvider())

        viewModel.getNoticeText().observe(this, OffNullObserver { it ->
            shareTitle = it
        })
        alertView.hideLoading()
        viewModel.clearNotice()
        // Handles the tab load result; any status other than SUCCESS or FAILED, such as a loading
        // state, is ignored.
        viewModel.getTabs().observe(this, OffNullObserver { it ->
            when (it.status) {
                LoadState.Status.SUCCESS -> {
                    alertView.hideLoading()
                    val tabs = it.data
                    // A successful response with a null or empty list is shown the same way as a
                    // failure, with a retry that reloads the same forumId.
                    if (tabs.isNullOrEmpty()) {
                        alertView.showNoNetRetry(LoadingDataTipsView.NoNetTouchListener {
                            viewModel.selectTab(forumId)
                        })
                    } else {
                        adapter.updateList(tabs)
                        // The entry is first set from tab 0, before any default tab is chosen
                        // below.
                        val item = tabs[0]
                        mIssuedHelper.showEntry(item.pubish?.type
                                ?: "0")

                        // Selects the first tab with default == 1. If that tab is already current,
                        // setCurrentItem would fire no page change, so the listener is called by
                        // hand; otherwise the animated setCurrentItem triggers onPageSelected. For
                        // example, with defaults [0, 1, 1] index 1 is selected and the labeled
                        // return stops the loop. If no tab is a default, only index 0 is tracked.
                        run type@ {
                            tabs.forEachIndexed { index, forum ->
                                if (forum.default == 1) {
                                    if (pager.currentItem == index) {
                                        pageListener.onPageSelected(index)
                                    } else {
                                        pager.setCurrentItem(index, true)
                                    }
                                    return@type
                                }
                            }
                            activity?.let { adapter.trackTabClick(it, 0) }
                        }
                    }
                }
                LoadState.Status.FAILED -> {
                    alertView.showNoNetRetry(LoadingDataTipsView.NoNetTouchListener {
                        viewModel.selectTab(forumId)
                    })
                }
                else -> {
                }
            }
        })
        // Starts the first tab load for forumId; the result comes back through the getTabs
        // observer above.
        viewModel.selectTab(forumId)
        TrackAPI.getInstance().trackView(this, rootView, "810_content_page", "车友圈页")
    }

    /**
     * Adds the current epoch milliseconds to the prefix, so "miniProgram" at millisecond 123456
     * gives "miniProgram123456". A null prefix gives the number alone, and two calls in the same
     * millisecond give the same id.
     */
    private fun generateId(idPrefix: String?): String {
        return if (idPrefix == null) {
            System.currentTimeMillis().toString()
        } else {
            idPrefix + System.currentTimeMillis()
        }
    }

    /**
     * Returns without doing anything once the activity is destroyed. Otherwise, if WeChat is
     * installed, it builds a mini-program message with route as the page path, shareTitle as title
     * and description, and a thumbnail, and sends it to the chat-session scene. If WeChat is not
     * installed, it shows a tip instead.
     */
    private fun launchMiniProgram(route: String) {
        if (LifecycleUtils.isActivityDestroyed(activity)) {
            return
        }
        val wxapi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true)
        if (wxapi.isWXAppInstalled) {
            val miniProgram = WXMiniProgramObject()
            miniProgram.webpageUrl = "https://www.app.example"
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE   // 正式版:0，测试版:1，体验版:2
            miniProgram.userName = "MINI_PROGRAM_ID_PLACEHOLDER"     // 小程序原始id
            miniProgram.path = route
            val msgMiniProgram = WXMediaMessage(miniProgram)
            msgMiniProgram.title = shareTitle
            msgMiniProgram.description = shareTitle
            // The resource is decoded, scaled to 500 by 400 pixels, and the source is recycled;
            // thumbData gets the PNG bytes of the scaled copy.
            val originBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_share_inv)
            val thumbBitmap = Bitmap.createScaledBitmap(originBitmap, 500, 400, true)
            originBitmap.recycle()
            msgMiniProgram.thumbData = bitmapToBytes(thumbBitmap)
            val req = SendMessageToWX.Req()
            // Each request carries a transaction id of "miniProgram" followed by the current
            // milliseconds.
            req.transaction = generateId("miniProgram")
            req.message = msgMiniProgram
            req.scene = SendMessageToWX.Req.WXSceneSession
            wxapi.sendReq(req)
        } else {
            Tips.show(requireActivity(), "未安装微信")
        }
    }

    /**
     * Checks the activity and that WeChat is installed, then hands route to
     * ShareClient.shareWebPage together with the mini-program id and 0. Cancel and completion are
     * ignored, and only errors reach the user.
     */
    private fun shareMiniProgram(route: String) {
        if (!LifecycleUtils.isActivityDestroyed(activity)) {
            val wxapi = WXAPIFactory.createWXAPI(requireActivity(), "WX_APP_ID_PLACEHOLDER")
            if (!wxapi.isWXAppInstalled) {
                Tips.show(requireActivity(), "未安装微信")
                return
            }
            ShareClient.getInstance().shareWebPage(requireActivity(), "MINI_PROGRAM_ID_PLACEHOLDER", route, 0, object : ShareCallback {
                override fun onCancel() {}

                override fun onComplete(bundle: Bundle) {}

                override fun onError(error: Int, message: String?) {
                    // The callback may fire after the fragment detaches, so the tip is shown
                    // only while an activity is attached.
                    activity?.let { Tips.show(it, message ?: "进入错误") }
                }
            })
        }
    }

    /**
     * The activity's window decorView and the screen height go to the controller. If context is
     * null, init is skipped and the controller exists but has not been initialized.
     */
    private fun initIssuedHelper() {
        val decorView = requireActivity().window.decorView as ViewGroup
        mIssuedHelper = PublishEntryController()
        context?.let { mIssuedHelper.init(issueView, decorView, DeviceInfo.getScreenHeight(it), it, null) }
    }

    /**
     * Outside ForumMainActivity the navigation icon is cleared and the default navigation is
     * applied; inside it, the navigation button finishes the activity. A search action is then
     * added and always shown.
     */
    private fun initToolbar() {
        if (activity !is ForumMainActivity) {
            toolbar.navigationIcon = null
            ClToolbar.setupDefaultNavigation(context, toolbar)
        } else {
            toolbar.setNavigationOnClickListener {
                activity?.finish()
            }
        }

        toolbar.setDividerVisibility(8)
        toolbar.addActionText("搜索")
                .setIcon(R.drawable.svg_icon_search_dark)
                .setOnMenuItemClickListener {
                    EventLogger.logEvent(context, "738_community", "搜索点击")
                    // Search opens with the type list "3,4,5,6". Returning true marks the menu
                    // click as handled.
                    SearchAllActivity.launcher.startWithTypes(requireContext(), "3,4,5,6")
                    true
                }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(event: FlagBuilder) {
        EventBus.getDefault().removeStickyEvent(FlagBuilder::class.java)
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(event: LoginEvent) {
        // Only login event types 1 and 3 reload the tabs for the same forumId; every other type is
        // ignored.
        if (event.type == 3 || event.type == 1) {
            viewModel.selectTab(forumId)
        }
    }

    /**
     * Posts a new Constants instance to EventBus each time a tab is selected; reselecting and
     * unselecting do nothing.
     */
    class TabSelectListener : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
            EventBus.getDefault().post(Constants())
        }
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized checks stop these calls from throwing if initViews has not yet
        // assigned the fields; onPause and onDestroy use the same checks.
        if (::operationDialog.isInitialized) operationDialog.resumeAd()
        if (::operationView.isInitialized) operationView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::operationDialog.isInitialized) operationDialog.destroyAd()
        // Matches the single register done on the first onCreateView.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        if (::operationDialog.isInitialized) operationDialog.pauseAd()
        if (::operationView.isInitialized) operationView.pause()
    }

    /**
     * Returns true, which consumes the back press, only while the publish controller reports its
     * mask as showing; before the controller exists it returns false.
     */
    override fun consumeBack(): Boolean {
        if (::mIssuedHelper.isInitialized) {
            return mIssuedHelper.isMaskShowing()
        }
        return false
    }

    /**
     * FragmentPagerAdapter keeps the page fragments it creates in the given manager, keyed by
     * position, so getItem runs only for positions that have no fragment yet. updateList replaces
     * the list and notifies the pager.
     */
    class ContentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), TabProvider {
        lateinit var list: List<ForumTabModel>

        override fun getTabInfo(position: Int): TabItem {
            val tab = list[position]
            return TabItem(tab.title, tab.id, tab.icon, tab.selectedIcon, tab.indicatorColor)
        }

        fun updateList(list: List<ForumTabModel>) {
            this.list = list
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Fragment {
            val tab = list[position]
            // Type "2" or null gives FragmentForumRec; "5" gives a video list for the tab id; "6"
            // gives the common forum fragment; "7" gives the car-club fragment. Any other type
            // falls back to FragmentForumList.
            return when (tab.type) {
                "2", null -> {
                    FragmentForumRec()
                }
                "5" -> {
                    StaggerVideoListFragment.companion.newInstance(tab.id, "1", "1", "2", "")
                }
                "6" -> {
                    ForumHelper.INSTANCE.getForumCommonFragment()
                }
                "7" -> {
                    (CarClubFragment.Companion).newInstance()
                }
                "8" -> {
                    // For type "8", a non-blank forumUrl gives an H5 page; a null or blank value
                    // such as "  " falls back to FragmentForumList.
                    val forumUrl = tab.forumUrl
                    if (!forumUrl.isNullOrBlank()) {
                        FragmentForumH5.companion.newInstance(forumUrl)
                    } else {
                        FragmentForumList.newInstance(tab)
                    }
                }
                else -> {
                    FragmentForumList.newInstance(tab)
                }
            }
        }

        override fun getCount(): Int {
            // Returns 0 before the first updateList, so the pager has no pages until the tabs
            // load.
            return if (::list.isInitialized) list.size else 0
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns an empty title when the list is not set yet.
            return if (::list.isInitialized) list[position].title else ""
        }


        /**
         * Logs the title at index under the tab-click event, and does nothing before the list is
         * set.
         */
        fun trackTabClick(context: Context, index: Int) {
            if (::list.isInitialized) {
                EventLogger.logEvent(context, "738_community_tab", list[index].title)
            }
        }
    }
}
