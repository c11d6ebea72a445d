/*
 * Shows one forum's main page: a collapsing header with the forum's picture, intro, big-player
 * avatars and top links, above a ViewPager of four content fragments keyed by category id.
 * initViews fixes the order of work: register on EventBus, read the intent extras, bind views and
 * build the pager and overlay, fill the categories, then start separate requests for big players,
 * top links and forum detail, plus a popup request made inside bindViews. The forum-detail
 * response fills forumModel, and the big-player button, the send icon and the join button depend
 * on it. Joining and quitting go through a login check, update the join button, reload the detail
 * and post MainAreaEvent. Send-end broadcasts and AnswerSuccessEvent switch the pager back to the
 * first tab.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.api.CommunityService
import com.dratetia.libraries.clcommunity.event.MainAreaEvent
import com.dratetia.libraries.clcommunity.extra.LoadState
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.base.ApiResponse
import com.dratetia.libraries.clcommunity.model.base.BaseResponse
import com.dratetia.libraries.clcommunity.model.chelunhui.CategoryModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumDetailResponse
import com.dratetia.libraries.clcommunity.model.chelunhui.OperateForumModel
import com.dratetia.libraries.clcommunity.model.chelunhui.SendEndEvent
import com.dratetia.libraries.clcommunity.model.flag.MainTopLinkModel
import com.dratetia.libraries.clcommunity.model.flag.MainUserModel
import com.dratetia.libraries.clcommunity.router.EventLogger
import com.dratetia.libraries.clcommunity.router.TopicLauncher
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ToolbarHelper
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.IssueEntryView
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.OperateDialogFragment
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.utils.account.BarTipPrefs
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs
import com.dratetia.libraries.clcommunity.utils.getCommunityService
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt.showImageWith
import com.dratetia.libraries.clcommunity.utils.showLoadingState
import com.dratetia.libraries.clcommunity.utils.statEvent
import com.dratetia.libraries.clcommunity.widget.NewSendTipsView
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.libraries.clui.text.CenterDrawableText
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.cltrack.TrackAPI
import com.dratetia.support.http.ApiClient
import com.dratetia.support.image.ImageRequest
import com.branonex.libries.topic.event.AnswerSuccessEvent
import com.google.android.material.appbar.AppBarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements BackHandler, and back presses go first to the issue entry overlay (see
 * onBackPressed).
 */
class ForumMainAreaActivity : BaseActivity(), BackHandler {
    private lateinit var appBar: AppBarLayout
    private lateinit var viewPager: ViewPager
    private lateinit var tabs: TabLayout
    private lateinit var forumTopics: TextView
    private lateinit var focusText: CenterDrawableText
    private lateinit var forumName: TextView
    private lateinit var forumImage: ImageView
    private lateinit var forumBackground: ImageView
    private lateinit var toolbarTitle: TextView
    private lateinit var pagerAdapter: ContentAdapter
    private lateinit var sendIcon: ImageView
    private lateinit var playerContainer: LinearLayout
    private lateinit var topLinkContainer: LinearLayout
    private lateinit var headSpace: Space
    private lateinit var topLinkGroup: Group
    private lateinit var bigPlayerGroup: Group
    private lateinit var sendTips: NewSendTipsView
    private lateinit var applyBigPlayerView: TextView

    /**
     * Stays null until loadForumDetail gets a response with code 1 and data, so the big-player
     * button and the send icon's fallback path do nothing before then.
     */
    private var forumModel: ForumModel? = null
    /**
     * Read from the "tag_forum_model_main" extra that every Launcher method writes; when null, no
     * big players, top links or tab fragments are loaded.
     */
    private var forumId: String? = null
    private var topicTitle: String? = null
    private var pushFrom: String? = null
    /**
     * Holds whether the app bar's vertical offset is 0; the offset listener in bindViews writes it
     * and canRefresh returns it. The parameter of the same name in updateJoinState is separate and
     * never writes this field.
     */
    private var joined = false
    /**
     * Created in bindViews rather than bound from the layout, so onBackPressed checks
     * isInitialized before using it.
     */
    private lateinit var maskView: IssueEntryView

    /**
     * Both actions added here are the only ones handleBroadcast reacts to; any other action on the
     * filter is ignored there.
     */
    override fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        filter.addAction("action_send_reply_end")
        filter.addAction("action_send_topic_end")
        return true
    }

    /**
     * A null intent or any other action does nothing; either send-end action switches to the first
     * tab and posts SendEndEvent on the default EventBus.
     */
    override fun handleBroadcast(intent: Intent?) {
        if (intent != null
            && ("action_send_reply_end" == intent.action || "action_send_topic_end" == intent.action)
        ) {
            viewPager.currentItem = 0
            EventBus.getDefault().post(SendEndEvent())
        }
    }

    /**
     * Delivered only while registered, which is from initViews to onDestroy; with the default
     * thread mode it runs on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(event: AnswerSuccessEvent) {
        Log.d("回答成功了", "结束")
        viewPager.currentItem = 0
    }

    /**
     * The order matters: forumId must be read before setupCategories, because createFragment needs
     * it; bindViews creates pagerAdapter and the header views that setupCategories and
     * updateBigPlayerVisibility use. The three loads after that run on their own and may finish in
     * any order.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)
        readIntentExtras()
        bindViews()
        setupCategories()
        updateBigPlayerVisibility()
        loadTopLinks()
        loadForumDetail()
        // forumId may be null here if the extra was missing.
        EventLogger.logEvent(this, "cl_plate_enter", forumId)
    }

    override fun canRefresh(): Boolean {
        return joined
    }

    override fun getLayoutResId(): Int = R.layout.clcom_activity_forum_main_area

    /**
     * Besides finding views, this sets up every listener, creates the pager adapter and the
     * overlay, starts the popup request, inflates the toolbar menu and records the page view.
     */
    private fun bindViews() {
        focusText = this.findViewById(R.id.forum_attention)
        sendIcon = this.findViewById(R.id.forum_send_action)
        playerContainer = this.findViewById(R.id.forum_big_player)
        topLinkContainer = this.findViewById(R.id.forum_head_top_link_container)
        headSpace = this.findViewById(R.id.forum_head_space)
        topLinkGroup = this.findViewById(R.id.forum_head_top_link_group)
        bigPlayerGroup = this.findViewById(R.id.forum_head_big_player_group)
        appBar = this.findViewById(R.id.app_bar_layout)
        viewPager = this.findViewById(R.id.viewPager)
        tabs = this.findViewById(R.id.tabs)
        forumTopics = this.findViewById(R.id.forum_topics)
        forumName = this.findViewById(R.id.forum_name)
        forumImage = this.findViewById(R.id.forum_img)
        forumBackground = this.findViewById(R.id.forum_bg)
        sendTips = this.findViewById(R.id.sendTips)
        applyBigPlayerView = this.findViewById(R.id.forum_be_big)
        // Opens big_player_url only after the forum detail has loaded; before that, forumModel is
        // null and the click is only logged.
        applyBigPlayerView.setOnClickListener {
            EventLogger.logEvent(
                this@ForumMainAreaActivity,
                "340_chelunhui_detail",
                "成为大玩家的按钮"
            )
            forumModel?.let {
                openNewsBrowser(this@ForumMainAreaActivity, it.big_player_url)
            }
        }

        // The adapter starts with no categories; setupCategories fills it after this method
        // returns.
        pagerAdapter = ContentAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each selection collapses the app bar with animation. Positions 0 to 2 use the ISSUE
            // entry type and position 3 uses QUIZ, matching the category order in setupCategories,
            // so reordering the categories also means changing this when.
            override fun onPageSelected(position: Int) {
                appBar.setExpanded(false, true)
                when (position) {
                    0 -> {
                        statEvent(this@ForumMainAreaActivity,  "340_chelunhui_detail", "最新")
                        maskView.smallViewType = IssueEntryView.SmallViewType.ISSUE
                    }

                    1 -> {
                        statEvent(this@ForumMainAreaActivity,"340_chelunhui_detail", "推荐")
                        maskView.smallViewType = IssueEntryView.SmallViewType.ISSUE
                    }

                    2 -> {
                        statEvent(this@ForumMainAreaActivity,"340_chelunhui_detail", "活动")
                        maskView.smallViewType = IssueEntryView.SmallViewType.ISSUE
                    }

                    3 -> {
                        statEvent(this@ForumMainAreaActivity,"340_chelunhui_detail", "问答")
                        maskView.smallViewType = IssueEntryView.SmallViewType.QUIZ
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Tab titles come from ContentAdapter.getPageTitle, so they follow the category names.
        tabs.setupWithViewPager(viewPager)
        tabs.setTextBoldOnSelected(true)
        appBar.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The offset is 0 only when the app bar is fully expanded. canRefresh
                // reads this flag, so a list refreshes on pull exactly while the header is fully open.
                joined = verticalOffset == 0
            }
        })

        // Collapses without animation at first; setupCategories runs later in initViews and asks
        // to expand, so that later call decides the starting state.
        appBar.setExpanded(false, false)
        // When the send tips view is showing, the click is passed to it; otherwise the overlay
        // gets the forum id and name, but only once forumModel has loaded.
        sendIcon.setOnClickListener { view ->
            EventLogger.logEvent(view.context, "340_chelunhui_detail", "发帖")
            if (sendTips.isShown) {
                sendTips.performClick()
            } else {
                forumModel?.let {
                    maskView.setForumInfo(forumId, it.name)
                }
            }
        }
        // The overlay is added to the decor view at full width and height, so it covers the whole
        // window, toolbar included; alignContainerAbove places its content relative to the send
        // button.
        val contentView=this.window.decorView as ViewGroup
        maskView = IssueEntryView(this)
        maskView.alignContainerAbove(findViewById(R.id.forum_send_action))
        maskView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        maskView.shouldOpenQuestionHomeAfterSendQuestion = true
        contentView.addView(maskView)

        //这里是运营活动接口
        val idd = getIntent().getStringExtra("activityId")

        val typee = getIntent().getStringExtra("activityType")

        // Shows the popup dialog only on an HTTP success with code 1 and non-null data; a network
        // failure does nothing.
        ApiClient.createService(CommunityService::class.java).getTabPopup(
            idd, typee
        ).enqueue(object : Callback<ApiResponse<OperateForumModel>> {
            override fun onResponse(
                call: Call<ApiResponse<OperateForumModel>>,
                response: Response<ApiResponse<OperateForumModel>>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null && body.code == 1) {
                        // Drops the model when the activity is finishing or destroyed, so no
                        // dialog fragment is shown on the supportFragmentManager of an activity
                        // that is going away.
                        val model = body.data
                            ?.takeUnless { isFinishingOrDestroyed }
                        if (model != null) {
                            val dialog = OperateDialogFragment()
                            dialog.showOperateModel(model, supportFragmentManager)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<OperateForumModel>>, e: Throwable) {
            }
        })

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbar.inflateMenu(R.menu.clcom_chelunhui_menu)
        // Only the more item opens the two-choice list, where index 0 joins and index 1 quits; a
        // null forumId is sent as "". Returning true consumes every menu click.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_more) {
                AlertDialogFactory.create(this)
                        .setItems(arrayOf<CharSequence>("加入论坛", "退出论坛")) { dialog, which ->
                            when (which) {
                                0 -> joinForum(forumId ?: "")
                                1 -> quitForum(forumId ?: "")
                            }
                            dialog.dismiss()
                        }
                        .show()
            }
            true
        }
        val holder = findViewById<View>(R.id.forum_title_holder)
        // The first item of the inflated menu is passed as the share item, so the menu resource
        // needs at least one item or getItem(0) throws.
        val shareMenuItem = toolbar.menu.getItem(0)
        ToolbarHelper.INSTANCE.setupToolbar(toolbar, appBar, toolbarTitle, holder, shareMenuItem, this)

        tabs.setIndicatorWidth(DensityUtils.dpToPx(20F))

        // A null forumId is recorded as "".
        TrackAPI.getInstance().trackView(
            this, this.window.decorView,
            "810_content_page_plate", forumId ?: ""
        )
    }

    /**
     * Keeps the values from earlier calls when the intent is null.
     */
    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            topicTitle = intent.getStringExtra("topic_title")
            forumId = intent.getStringExtra("tag_forum_model_main")
            pushFrom = intent.getStringExtra("push_from")
        }
    }

    /**
     * Hides both the big-player group and the apply button when there is no forum id. Otherwise it
     * requests the list and shows at most four avatars; null or empty data hides the same two
     * views.
     */
    private fun updateBigPlayerVisibility() {
        val fid = forumId
        if (fid == null) {
            bigPlayerGroup.visibility = View.GONE
            applyBigPlayerView.visibility = View.GONE
            return
        }
        getCommunityService().getBigPlayerList(fid)
                .enqueue(object : Callback<ApiResponse<List<MainUserModel>?>?> {
                    override fun onFailure(call: Call<ApiResponse<List<MainUserModel>?>?>?, e: Throwable?) {
                        LoadState.Loading.INSTANCE
                    }

                    override fun onResponse(
                            call: Call<ApiResponse<List<MainUserModel>?>?>?,
                            response: Response<ApiResponse<List<MainUserModel>?>?>?
                    ) {
                        val body = response?.body()
                        if (body != null) {
                            if (body.code == 1) {
                                val data = body
                                    .data
                                    ?.takeIf { it.isNotEmpty() }
                                if (data != null) {
                                    // The list is cut to its first four entries: 7 players give
                                    // subList(0, 4), and 3 players give subList(0, 3), which shows
                                    // all of them.
                                    showBigPlayers(data.subList(0, if (data.size <= 4) data.size else 4))
                                } else {
                                    bigPlayerGroup.visibility = View.GONE
                                    applyBigPlayerView.visibility = View.GONE
                                }
                            } else {
                                LoadState.Error(body.msg)
                            }
                        } else {
                            LoadState.Idle.INSTANCE
                        }
                    }
                })
        // This runs right after enqueue, before any response arrives; it hides only the apply
        // button when the stored flag is set, and the response can also hide it later.
        if (UserInfoPrefs.isBigPlayerEnabled(this)) {
            applyBigPlayerView.visibility = View.GONE
        }
    }

    /**
     * Builds each avatar in code as a square of avatarSize pixels with a 4dp start margin and a
     * circle crop, and appends it to playerContainer in list order. Tapping an avatar logs the
     * click and opens that user's profile.
     */
    private fun showBigPlayers(players: List<MainUserModel>) {
        players.forEach { player ->
            val imageView = ImageView(this)
            // The zero sizes are replaced on the next two lines.
            val lp = LinearLayout.LayoutParams(0, 0)
            lp.width = avatarSize
            lp.height = avatarSize
            lp.marginStart = DensityUtils.dpToPx(4F)
            imageView.layoutParams = lp
            showImageWith(
                imageView,
                player.avatar,
                ImageRequest.ImageRequestBuilder().circle()
            )
            imageView.setOnClickListener {
                EventLogger.logEvent(
                    this@ForumMainAreaActivity,
                    "340_chelunhui_detail",
                    "点击大玩家头像"
                )
                TopicLauncher.openUserProfile(this@ForumMainAreaActivity, player.uid)
            }
            playerContainer.addView(imageView)
        }
    }

    /**
     * Returns early without a forum id. When the data is empty, the top-link group is hidden and
     * headSpace gets a 10dp top margin; otherwise one inflated row per link is added to
     * topLinkContainer in list order.
     */
    private fun loadTopLinks() {
        val fid = forumId ?: return
        getCommunityService().getForumDetails(fid)
                .enqueue(object : Callback<ApiResponse<List<MainTopLinkModel>?>?> {
                    override fun onFailure(call: Call<ApiResponse<List<MainTopLinkModel>?>?>?, e: Throwable?) {
                        LoadState.Loading.INSTANCE
                    }

                    override fun onResponse(
                            call: Call<ApiResponse<List<MainTopLinkModel>?>?>?,
                            response: Response<ApiResponse<List<MainTopLinkModel>?>?>?
                    ) {
                        val body = response?.body()
                        if (body != null) {
                            if (body.code == 1) {
                                topLinkGroup.visibility =
                                    if (body.data
                                            .isNullOrEmpty()
                                    ) {
                                        // When there is no top link data, we need to fix constraint on big player
                                        headSpace.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                            topMargin = DensityUtils.dpToPx(10F)
                                        }
                                        View.GONE
                                    } else {
                                        View.VISIBLE
                                    }
                                // A null list adds no rows; an empty list was already handled
                                // above by hiding the group, and the loop below then runs zero
                                // times.
                                val links = body.data
                                if (links != null) {
                                    links.forEachIndexed { index, model ->
                                        val itemView = LayoutInflater.from(this@ForumMainAreaActivity)
                                                .inflate(
                                                        R.layout.clcom_row_chelunhui_top_link,
                                                        topLinkContainer,
                                                        false
                                                )

                                        val divider =
                                            itemView.findViewById<View>(R.id.clcom_top_link_divider)
                                        // Every row except the last shows a divider: with 3 links,
                                        // rows 0 and 1 show it and row 2 does not.
                                        divider.visibility =
                                            if (index != links.lastIndex) {
                                                View.VISIBLE
                                            } else View.GONE

                                        val titleText =
                                            itemView.findViewById<TextView>(R.id.clcom_top_link_title)
                                        titleText.text = model.title

                                        val flagTextView =
                                            itemView.findViewById<TextView>(R.id.clcom_top_link_end_flag)
                                        // A null flag or blank flag text hides the flag view, and
                                        // then no colors are applied.
                                        val flagText = model.flag?.text
                                        flagTextView.visibility = if (flagText.isNullOrBlank()) {
                                            View.GONE

                                        } else {
                                            View.VISIBLE
                                        }

                                        if (!flagText.isNullOrBlank()) {
                                            // Missing colors fall back to white text on the orange
                                            // background value given here.
                                            val flagTxtColor = model.flag?.textColor ?: "#FFFFFF"
                                            val flagBgColor = model.flag?.backgroundColor ?: "#F27130"

                                            // Both helpers catch the IllegalArgumentException that
                                            // Color.parseColor throws on a malformed string, such
                                            // as "#12", and return their own default color: white
                                            // for text, the orange value for the background.
                                            fun parseColor(color: String): Int {
                                                return runCatching {
                                                    Color.parseColor(color)
                                                }.getOrDefault(Color.parseColor("#FFFFFF"))
                                            }

                                            fun parseBackground(color: String): Int {
                                                return runCatching {
                                                    Color.parseColor(color)
                                                }.getOrDefault(Color.parseColor("#F27130"))
                                            }

                                            flagTextView.text = flagText

                                            flagTextView.setTextColor(parseColor(flagTxtColor))
                                            // The background is a solid PaintDrawable with 2dp
                                            // rounded corners in the parsed color.
                                            flagTextView.background =
                                                PaintDrawable(parseBackground(flagBgColor)).apply {
                                                    setCornerRadius(
                                                        DensityUtils.dpToPxFloat(
                                                            2F
                                                        )
                                                    )
                                                }
                                        }

                                        // Each row opens its own link; the model is captured per
                                        // iteration.
                                        itemView.setOnClickListener {
                                            openNewsBrowser(it.context, model.link)
                                        }

                                        topLinkContainer.addView(itemView)
                                    }
                                }
                            } else {
                                LoadState.Error(body.msg)
                            }
                        } else {
                            LoadState.Idle.INSTANCE
                        }
                    }
                })
    }


    /**
     * Unregisters before super.onDestroy, matching the register call at the start of initViews.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The four categories are listed in tab order, so list position equals pager position. The ids
     * pick the fragment in createFragment: 1004, 1001 and 1002 get their own fragments, and any
     * other id, here 1003, gets FragmentNewTopic.
     */
    private fun setupCategories() {
        val categories = mutableListOf(
                CategoryModel(1003, "最新"),
                CategoryModel(1002, "推荐"),
                CategoryModel(1004, "活动"),
                CategoryModel(1001, "问答")
        )
        pagerAdapter.setCategories(categories)
        viewPager.setCurrentItem(0)
        appBar.setExpanded(true)
    }


    /**
     * Sends the stored uid and the push_from extra, using "" when that extra is null. Called once
     * from initViews and again after every successful join or quit, so the header and join button
     * catch up with the server.
     */
    private fun loadForumDetail() {
        val uid = UserInfoPrefs.getUid(this)
        getCommunityService().getForumInfo(forumId, uid, pushFrom ?: "")
            .enqueue(object : Callback<ForumDetailResponse?> {
                override fun onFailure(call: Call<ForumDetailResponse?>?, e: Throwable?) {
                    tipDialog.showFail("加载失败")
                }

                override fun onResponse(
                    call: Call<ForumDetailResponse?>?,
                    response: Response<ForumDetailResponse?>?
                ) {
                    val body = response?.body()
                    if (body != null) {
                        if (body.code == 1) {
                            val model = body
                                .data

                            if (model != null) {
                                this@ForumMainAreaActivity.forumModel = model

                                // This joining time is added after the joined label; it is "" when
                                // missing, which gives the bare label.
                                val element = forumModel?.joining_time ?: ""

                                maskView.setForumInfo(model.fid, model.name)

                                // Toolbar
                                val toolbar = getToolbar()
                                toolbar?.title = model.name
                                // -0x1 is 0xFFFFFFFF, opaque white.
                                toolbar?.setTitleTextColor(-0x1)
                                sendTips.bindTopic(model.name, forumId, this@ForumMainAreaActivity)
                                // The join state counts as joined when is_member is 1 or
                                // join_limit equals "4", and it is set only when forumId is not
                                // null.
                                forumId?.let {
                                    updateJoinState(
                                        model.is_member == 1,
                                        "4" == forumModel?.join_limit,
                                        it,
                                        element
                                    )
                                }
                                // Stores the forum's last_topic_id under its fid in BarTipPrefs.
                                BarTipPrefs.saveBarTip(
                                    this@ForumMainAreaActivity,
                                    model.fid,
                                    model.last_topic_id
                                )
                                bindForumModel(model)
                            }
                        } else {
                            // A code other than 1 shows the server message as an error; a null
                            // body shows the idle state with the fallback text.
                            showLoadingState(tipDialog, LoadState.Error(body.msg), "加载失败")
                        }
                    } else {
                        showLoadingState(tipDialog, LoadState.Idle.INSTANCE, "加载失败")
                    }
                }
            })
    }

    /**
     * The same picture is loaded twice: as a 4-radius rounded icon, and as a blurred,
     * center-cropped background.
     */
    private fun bindForumModel(model: ForumModel) {
        forumName.text = model.name
        forumTopics.text = model.detail_intro
        showImageWith(
                forumImage, model.picture,
                ImageRequest.ImageRequestBuilder()
                        .roundCorner(4)
        )
        toolbarTitle.text = model.name
        showImageWith(
                forumBackground, model.picture,
                ImageRequest.ImageRequestBuilder()
                        .roundCorner(4)
                        .blur()
                        .centerCrop()
        )
    }

    /**
     * If either flag is true, the button shows the joined label plus element, has no drawable, is
     * selected and has no click listener. Otherwise it shows the join label with the focus
     * drawable, and clicks call joinForum with fid.
     */
    private fun updateJoinState(joined: Boolean, tab: Boolean, fid: String, element: String = "") {
        if (joined || tab) {
            focusText.text = "已加入" + element
            focusText.setDrawable(null)
            focusText.isSelected = true
            focusText.setOnClickListener(null)
        } else {
            focusText.text = "加入"
            focusText.setDrawable(R.drawable.clcom_svg_forum_focus_wrap)
            focusText.isSelected = false
            focusText.setOnClickListener { joinForum(fid) }

        }
    }

    /**
     * Runs only after LoginHelper.checkLogin lets its block run. On code 1, the button is switched
     * at once without a joining time, then loadForumDetail fills in the full state and
     * MainAreaEvent(true) is posted.
     */
    private fun joinForum(fid: String) {
        statEvent(this, "340_chelunhui_detail", "加入按钮")
        LoginHelper.checkLogin(this) {
            tipDialog.showLoading("正在加载...")
            getCommunityService().joinForum(fid)
                    .enqueue(object : Callback<BaseResponse?> {
                        override fun onFailure(call: Call<BaseResponse?>?, t: Throwable?) {
                            showLoadingState(tipDialog, LoadState.Loading.INSTANCE, "加入失败")
                        }

                        override fun onResponse(
                                call: Call<BaseResponse?>?,
                                response: Response<BaseResponse?>?
                        ) {
                            val body = response?.body()
                            if (body != null) {
                                if (body.code == 1) {
                                    tipDialog.showSuccess("加入成功")
                                    // element takes its default "", so the label has no joining
                                    // time until the reload returns.
                                    updateJoinState(true, "4" == forumModel?.join_limit, fid)
                                    loadForumDetail()
                                    EventBus.getDefault().post(MainAreaEvent(true))
                                } else {
                                    showLoadingState(tipDialog, LoadState.Error(body.msg), "加入失败")
                                }
                            } else {
                                showLoadingState(tipDialog, LoadState.Idle.INSTANCE, "加入失败")
                            }
                        }
                    })

        }
    }

    /**
     * Same flow as joinForum but without the stat event; it posts MainAreaEvent(false). When
     * join_limit is "4", updateJoinState still shows the joined state after a successful quit.
     */
    private fun quitForum(fid: String) {
        LoginHelper.checkLogin(this) {
            tipDialog.showLoading("正在加载...")
            getCommunityService().quitForum(fid)
                    .enqueue(object : Callback<BaseResponse?> {
                        override fun onFailure(call: Call<BaseResponse?>?, t: Throwable?) {
                            showLoadingState(tipDialog, LoadState.Loading.INSTANCE, "退出失败")
                        }

                        override fun onResponse(
                                call: Call<BaseResponse?>?,
                                response: Response<BaseResponse?>?
                        ) {
                            val body = response?.body()
                            if (body != null) {
                                if (body.code == 1) {
                                    tipDialog.showSuccess("退出成功")
                                    updateJoinState(false, "4" == forumModel?.join_limit, fid)
                                    loadForumDetail()
                                    EventBus.getDefault().post(MainAreaEvent(false))
                                } else {
                                    showLoadingState(tipDialog, LoadState.Error(body.msg), "退出失败")
                                }
                            } else {
                                showLoadingState(tipDialog, LoadState.Idle.INSTANCE, "退出失败")
                            }
                        }
                    })

        }
    }

    /**
     * Declared inner so it can read forumId and viewPager. Fragments are cached by category id in
     * a SparseArray, and positions are mapped to ids through categories.
     */
    inner class ContentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val fragments = SparseArray<Fragment>()
        private var categories = listOf<CategoryModel>()

        /**
         * Returns the cached fragment for the category at this position, or an empty Fragment when
         * none is cached (createFragment returns null without a forum id). Fragments that
         * implement OnPageChangeListener are added as pager listeners.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = fragments[categories[position].id] ?: Fragment()
            if (fragment is ViewPager.OnPageChangeListener) {
                viewPager.addOnPageChangeListener(fragment)
            }
            return fragment
        }

        /**
         * The item id is the category id, so FragmentPagerAdapter tags and reuses fragments by
         * category, not by position.
         */
        override fun getItemId(position: Int): Long = categories.get(position).id.toLong()

        override fun getCount(): Int = categories.size

        override fun getPageTitle(position: Int): CharSequence? = categories[position].name

        /**
         * Creates fragments only for ids not yet cached, so calling it again with the same ids
         * keeps the existing instances. Then it replaces the list and notifies the pager.
         */
        fun setCategories(categoryList: List<CategoryModel>) {
            categoryList.forEach { model ->
                if (fragments.indexOfKey(model.id) < 0) {
                    val fragment = createFragment(model)
                    fragments.put(model.id, fragment)
                }
            }
            categories = categoryList
            notifyDataSetChanged()
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called.
         */
        override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

        /**
         * Returns null when forumId is null; setCategories still caches that null, and getItem
         * falls back to a plain Fragment.
         */
        private fun createFragment(model: CategoryModel): Fragment? {
            forumId?.let {
                return when (model.id) {
                    1004 -> FragmentExercise.Companion2.newInstance(it)
                    1001 -> FragmentAsk.Companion.newInstance(it)
                    1002 -> FragmentForumRec.Companion.newInstance(it)
                    else -> FragmentNewTopic.Companion.newInstance(it)
                }
            }
            return null
        }
    }

    /**
     * If the overlay exists and collapseIfExpanded returns true, that back press is used up by the
     * overlay; otherwise the normal back handling runs.
     */
    override fun onBackPressed() {
        if (::maskView.isInitialized) {
            if (!maskView.collapseIfExpanded()) {
                super.onBackPressed()
            }

        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every launcher puts the forum id under "tag_forum_model_main", the key readIntentExtras
     * reads.
     */
    companion object Launcher {
        /**
         * Computed once, when the class is initialized, as the pixel size for 24dp; showBigPlayers
         * uses it for both width and height.
         */
        private var avatarSize = DensityUtils.dpToPx(24F)

        @JvmStatic
        fun launch(context: Context, forumId: String?) {
            val intent = Intent(
                context,
                ForumMainAreaActivity::class.java
            )
            intent.putExtra("tag_forum_model_main", forumId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchWithTitle(context: Context, forumId: String, title: String) {
            val intent = Intent(
                context,
                ForumMainAreaActivity::class.java
            )
            intent.putExtra("tag_forum_model_main", forumId)
            intent.putExtra("topic_title", title)
            context.startActivity(intent)
        }

        /**
         * Adds the bundle's extras after the forum id, so a bundle holding "tag_forum_model_main"
         * replaces it. The bundle can also carry "push_from", "activityId" or "activityType",
         * which this activity reads.
         */
        fun launchWithBundle(context: Context, forumId: String, bundle: Bundle?) {
            val intent = Intent(
                context,
                ForumMainAreaActivity::class.java
            )
            intent.putExtra("tag_forum_model_main", forumId)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
