/*
 * Runs an assistant screen that either shows its main panel at once or first plays a timed intro,
 * depending on a saved preference. init sizes the robot, earth and car views from the screen
 * width, starts the entrance sequence, wires the two buttons, attaches observers to the view model
 * and requests the banner. The intro posts delayed steps on mHandler at 0, 2000, 3500, 4300 and
 * 5300 ms, and stores each animator in a field so onDestroy can drop pending steps and cancel
 * running animators. Results arrive through the view model's observable values, which fill
 * counters, the list, the banner and the claim result. A topic received over EventBus is held in
 * pendingTopic and handed to the view model on the next onResume.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.database.SessionStore
import cn.branonex.violationqueryverycool.event.AssistantSendEvent
import cn.branonex.violationqueryverycool.model.assistant.AssistantSingleInfo
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs
import cn.branonex.violationqueryverycool.ui.BaseActivity
import cn.branonex.violationqueryverycool.ui.tab_forum.news.widget.MyViewPager
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.adapter.ListAssistantServiceAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantListViewModel
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget.AssisstantService.AssistantServiceRecyclerView
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils
import cn.branonex.violationqueryverycool.utils.AppStats
import cn.branonex.violationqueryverycool.utils.LoginChecker
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.widget.servicehelper.RobotView

import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.dratetia.support.permission.PermissionLauncher
import com.dratetia.support.permission.PermissionResult
import com.dratetia.support.permission.callback.ListCallback
import com.dratetia.support.sourcetracker.SourceTracker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Every lateinit view field is assigned in init, so none of them may be touched before init has
 * run.
 */
class AssistantServiceActivity : BaseActivity() {
    private var adapter: ListAssistantServiceAdapter? = null
    private lateinit var listView: AssistantServiceRecyclerView
    private lateinit var mainView: LinearLayout
    private lateinit var animView1: LinearLayout
    private lateinit var animView2: LinearLayout
    private lateinit var animView3: ConstraintLayout
    private lateinit var sendView: LinearLayout
    private lateinit var earthView: FrameLayout
    private lateinit var flEarth: FrameLayout
    private lateinit var carView: ImageView
    private lateinit var rvView: RobotView
    private lateinit var banner: MyViewPager
    private lateinit var shadowView: ImageView
    private lateinit var flDes: FrameLayout
    private lateinit var btnGet: Button
    private lateinit var tvChat: TextView
    /**
     * Set by getSendTopicEvent and consumed, then cleared, by the delayed block posted from
     * onResume.
     */
    private var pendingTopic: AssistantSingleInfo? = null
    private lateinit var bannerLayout: FrameLayout
    /**
     * Screen width plus 100dp, so the earth is wider than the screen; at 1080px and density 3 it
     * is 1080 + 300 = 1380px.
     */
    private var earthSize: Int = 0
    private var screenWidth = 0
    private var earthRotator: ObjectAnimator? = null

    /**
     * Dialog lines copied from the first robot data; the 4300 ms intro step reads them once, and
     * if they are still null then, the dialog never starts in that run.
     */
    private var tips: java.util.ArrayList<String>? = null
    private var rvTranslationAnimator: ObjectAnimator? = null
    private var textAnimator: ValueAnimator? = null
    /**
     * Rebuilt on every fold change after the previous instance is cancelled, so only one slide
     * runs at a time.
     */
    private var slideAnimator: ValueAnimator? = null
    private var earthAnimatorSet: AnimatorSet? = null
    private var rvAnimatorSet: AnimatorSet? = null
    private val stateHelper: SessionStore = SessionStore(this)
    /**
     * A Lazy rather than a delegated property, so every use goes through viewModel.value; the
     * first access, in init, creates or fetches the view model for this activity.
     */
    private val viewModel = lazy {
        ViewModelProviders.of(this).get(AssistantListViewModel::class.java)
    }


    companion object {

        /**
         * Logs the entry, then opens the screen only when the login check passes; when it fails,
         * no activity starts and no source is recorded.
         */
        @JvmStatic
        fun start(context: Context) {
            EventLogger.logEventWithKey(
                    context,
                    "",
                    ""
            )
            if (LoginUtils.getInstance().checkLogin(context)) {
                context.startActivity(Intent(context, AssistantServiceActivity::class.java))

                // 来源流式埋点-进入
                SourceTracker.getInstance().discard("source_from")
                SourceTracker.getInstance().recordSource(
                        "source_from",
                        "source_main"
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and paired with the same fade resources used in finish.
        overridePendingTransition(
                R.anim.activity_fade_in_short, R.anim.activity_fade_out_short
        )
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        // Called after super.finish so the fade replaces the default closing transition.
        super.finish()
        overridePendingTransition(
                R.anim.activity_fade_in_short, R.anim.activity_fade_out_short
        )
    }

    override fun init() {
        // The unread total is pushed into the view model first and is re-read in onResume, keeping
        // the count current after returning from other screens.
        val i = stateHelper.unreadTotal
        viewModel.value.getCount().value = i
        // Portrait is forced on every API level except 26, where the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        StatusBarUtils.setFullScreen(this, false)
        // Registration here is matched by the unregister call at the end of onDestroy.
        EventBus.getDefault().register(this)
        StatusBarUtils.setStatusBarColor(this, Color.parseColor(""))
        // 屏幕宽度
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        // Derived from the raw pixel width: earthSize = width + 100dp in pixels.
        earthSize = dm.widthPixels + DensityUtils.dpToPxFloat(100F).toInt()
        mainView = findViewById(R.id.main_service)
        listView = findViewById(R.id.list_view)
        animView1 = findViewById(R.id.anim_view_1)
        animView2 = findViewById(R.id.anim_view_2)
        animView3 = findViewById(R.id.anim_view_3)
        sendView = findViewById(R.id.ll_send_topic)
        flEarth = findViewById(R.id.fl_earth)
        carView = findViewById(R.id.car_view)
        earthView = findViewById(R.id.fl_all_earth)
        rvView = findViewById(R.id.rv_view)
        flDes = findViewById(R.id.fl_des)
        shadowView = findViewById(R.id.iv_shadow)
        btnGet = findViewById(R.id.btn_get)
        tvChat = findViewById(R.id.tv_chat)
        banner = findViewById(R.id.vp_banner)
        bannerLayout = findViewById(R.id.fl_vp)
        val params = rvView.getLayoutParams() as LinearLayout.LayoutParams
        // Robot size is screen width minus 80dp; at 1080px and density 3 that is 1080 - 240 =
        // 840px, the base for every robot offset below.
        rvView.setRobotSize((screenWidth - DensityUtils.dpToPxFloat(80f)).toInt())
        // The negative bottom margin is robotSize * 2.3 / 3, so 840 gives -644px, pulling the
        // following views up over the robot.
        params.setMargins(0, 0, 0, -((screenWidth - DensityUtils.dpToPxFloat(80f)) * 2.3f / 3f).toInt())
        rvView.setLayoutParams(params)
        var paramsFl = flEarth.getLayoutParams()
        paramsFl.width = earthSize
        paramsFl.height = earthSize
        flEarth.setLayoutParams(paramsFl)
        val paramsEarth = earthView.getLayoutParams() as LinearLayout.LayoutParams
        paramsEarth.width = earthSize
        paramsEarth.height = earthSize
        // A bottom margin of -0.6 * earthSize, so 1380 gives -828px and only the top part of the
        // earth takes up layout space.
        paramsEarth.setMargins(0, 0, 0, -(earthSize * 0.6f).toInt())
        earthView.setLayoutParams(paramsEarth)
        val paramsCar = carView.getLayoutParams() as FrameLayout.LayoutParams
        // The car sits 0.26 * earthSize below the earth's top, 358px for an earth of 1380.
        paramsCar.setMargins(0, (earthSize * 0.26).toInt(), 0, 0)
        carView.setLayoutParams(paramsCar)
        (findViewById<View>(R.id.robot_view_small) as RobotView).setCurrentTypeStatus(0)
        (findViewById<View>(R.id.robot_view_small) as RobotView).setRobotSize(
                DensityUtils.dpToPx(50f)
        )
        // The intro may request the first robot data before the observers below are attached.
        startEntranceAnimation()
        bindClickListeners()
        observeViewModel()
        requestBanner()
    }

    private fun requestBanner() {
        viewModel.value.requestBanner()
    }


    private fun observeViewModel() {
        // Forwards the global badge count into the same count value that init and onResume set
        // from the unread total.
        AppStats.INSTANCE.getMessageBadgeCount().observe(
                this, Observer { value -> viewModel.value.getCount().value = value }
        )
        viewModel.value.getItems().observe(
                this,
                Observer { items -> listView.setDataToView(items) }
        )
        // Null values are ignored; otherwise two counters are filled and tips is stored for the
        // 4300 ms dialog step.
        viewModel.value.getFirstRobotData().observe(this, Observer { antInfo ->
            if (antInfo != null) {
                (findViewById<View>(R.id.tv_invite_number) as TextView).text = antInfo.invitationNum
                (findViewById<View>(R.id.tv_resolve_number) as TextView).text = antInfo.onlineNum
                tips = antInfo.title
            }
        })
        viewModel.value.getRobotInfo().observe(this, Observer { antInfo ->
            if (antInfo != null) {
                // Code 1 means success: the same main-panel switch as the short entrance path
                // runs, and every other code shows the server message.
                if (antInfo.code == 1) {
                    EventLogger.logEventWithKey(
                            this,
                            "",
                            ""
                    )
                    // Saving this flag makes startEntranceAnimation take the short path on later
                    // visits.
                    UserInfoPrefs.setReceiveWheelChildren(this)
                    sendView.startAnimation(
                            AnimationUtils.loadAnimation(this, R.anim.show_to_top_anim)
                    )
                    listView.startAnimation(
                            AnimationUtils.loadAnimation(this, R.anim.show_to_top_anim)
                    )
                    (findViewById<View>(R.id.cl_main)).setOnClickListener { finish() }
                    mainView.visibility = View.VISIBLE
                    animView1.visibility = View.GONE
                    animView2.visibility = View.GONE
                    animView3.visibility = View.GONE
                    Toast.makeText(this, "", Toast.LENGTH_SHORT)
                            .show()
                } else {
                    Toast.makeText(this, antInfo.msg, Toast.LENGTH_SHORT)
                            .show()
                }
            } else {
                // A null result still gives feedback through a toast instead of leaving the intro
                // on screen silently.
                Toast.makeText(this, "", Toast.LENGTH_SHORT)
                        .show()
            }
        })
        // The banner is shown only for a non-null, non-empty list and otherwise stays as the
        // layout left it.
        viewModel.value.getRecommendBanner().observe(
                this,
                Observer { pics ->
                    if (pics != null && pics.isNotEmpty()) {
                        // The height is a quarter of the width left after the two 32dp side
                        // margins; at 1080px and density 3 that is (1080 - 192) / 4 = 222px.
                        this.bannerLayout.visibility = View.VISIBLE
                        // 设置 viewpager lp
                        val bannerMyLp = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (screenWidth - DensityUtils.dpToPx(64f)) / 4
                        )
                        bannerMyLp.setMargins(DensityUtils.dpToPx(32f), 0, DensityUtils.dpToPx(32f), 0)
                        banner!!.layoutParams = bannerMyLp
                        banner!!.offscreenPageLimit = 3
                        banner!!.pageMargin = DensityUtils.dpToPx(15f)
                        // Auto-scroll is started before the adapter is attached, and the banners
                        // are set on the adapter after attaching it.
                        banner!!.setDuration(3000)
                        banner!!.setScrollDurationFactor(2.0)
                        banner!!.startAutoScroll()
                        adapter = ListAssistantServiceAdapter()
                        banner!!.adapter = adapter
                        adapter?.setBanners(pics)
                        // Jumps straight to item 500 with no smooth scroll, after the adapter and
                        // its banners are in place.
                        banner!!.setCurrentItem(500, false)
                    }
                })
        // Fold changes are ignored until the banner has been made visible by the banner observer.
        viewModel.value.getAllFolded().observe(this, Observer { fold ->
            if (bannerLayout.visibility != View.VISIBLE) {
                return@Observer
            }
            slideAnimator?.cancel()
            // Runs from 0 to 100 over 400 ms: the top margin is -height * value / 100 and alpha is
            // (100 - 2 * value) / 100, so at 25 the banner is a quarter hidden at alpha 0.5 and
            // reaches alpha 0 at 50.
            slideAnimator = ValueAnimator.ofInt(0, 100)
            slideAnimator?.duration = 400
            slideAnimator?.addUpdateListener(
                    ValueAnimator.AnimatorUpdateListener { animation ->
                        val value = animation.getAnimatedValue() as Int
                        val linearportLp = bannerLayout.getLayoutParams() as LinearLayout.LayoutParams
                        linearportLp.setMargins(
                                0, -(bannerLayout.height * (value / 100.0f)).toInt(),
                                0, 0
                        )
                        bannerLayout.setLayoutParams(linearportLp)
                        bannerLayout.alpha = (100 - value * 2) / 100.0f
                    })
            // When fold is false it runs forward and slides the banner up out of view; when true
            // it runs in reverse, back to margin 0 and alpha 1.
            if (!fold) {
                slideAnimator!!.start()
            } else {
                slideAnimator!!.reverse()
            }
        })
        // Called after the badge observer is attached, so refreshed badge values reach it.
        AppStats.INSTANCE.refreshBadges()
    }

    private fun bindClickListeners() {
        // Claiming is asynchronous: the outcome arrives through the getRobotInfo observer rather
        // than here.
        btnGet.setOnClickListener { view ->
            EventLogger.logEventWithKey(
                    this,
                    "",
                    ""
            )
            viewModel.value.requestRobot()
            cleanupAnimations()
        }
        sendView.setOnClickListener { view ->
            EventLogger.logEventWithKey(
                    this,
                    "",
                    ""
            )
            // The ask screen opens whatever the RECORD_AUDIO outcome: type 0 when granted, type 1
            // after a tip when denied, whether or not the denial is permanent.
            PermissionLauncher.requestPermissions(
                    this, arrayOf(Manifest.permission.RECORD_AUDIO),
                    object : ListCallback {
                        override fun onGranted(permissionResults: List<PermissionResult>) {
                            //权限被授予
                            openAskActivity(0)
                        }

                        override fun onRationale(deniedList: List<PermissionResult>) {
                            //权限被拒绝，但是用户没有选择禁止再次提示
                            Tips.show(
                                    applicationContext,
                                    ""
                            )
                            openAskActivity(1)
                        }

                        override fun onDenied(permanentlyDeniedList: List<PermissionResult>) {
                            //权限被永久拒绝，不再提示请求具体的权限
                            Tips.show(
                                    applicationContext,
                                    ""
                            )
                            openAskActivity(1)
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Runs only after the login check calls back; the type is passed through unchanged to
     * AssistantAskActivity.
     */
    fun openAskActivity(type: Int) {
        LoginChecker.INSTANCE.checkLogin(this) {
            AnalyticsUtils.trackEvent(this, "", "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The scale-up starts from a zero-size rectangle at the centre of sendView, for
                // example (300, 60) for a 600x120 view.
                val options = ActivityOptions.makeScaleUpAnimation(
                        sendView, sendView.width / 2,
                        sendView.height / 2, 0, 0
                )

                val intent = Intent(this, AssistantAskActivity::class.java)
                intent.putExtra("type", type)
                startActivity(intent, options.toBundle())
            } else {
                (AssistantAskActivity.Companion).start(this, type, "")
            }
        }
    }

    private fun cleanupAnimations() {
    }

    private fun startEntranceAnimation() {
        // When the claim flag is saved, the intro is skipped: after 150 ms the main panel replaces
        // the three intro views and tapping cl_main closes the screen.
        if (UserInfoPrefs.isReceiveWheelChildren(this@AssistantServiceActivity)) {
            EventLogger.logEventWithKey(
                    this,
                    "",
                    ""
            )
            mHandler.postDelayed(
                    {
                        (findViewById<View>(R.id.cl_main)).setOnClickListener { finish() }
                        sendView.startAnimation(
                                AnimationUtils.loadAnimation(
                                        this@AssistantServiceActivity,
                                        R.anim.show_to_top_anim
                                )
                        )
                        listView.startAnimation(
                                AnimationUtils.loadAnimation(
                                        this@AssistantServiceActivity,
                                        R.anim.show_to_top_anim
                                )
                        )
                        mainView.visibility = View.VISIBLE
                        animView1.visibility = View.GONE
                        animView2.visibility = View.GONE
                        animView3.visibility = View.GONE
                    },
                    150
            )
        } else {
            // Intro timeline: earth spin from 0, shrink and robot rise at 2000 ms, robot resize at
            // 3500 ms, dialog at 4300 ms, and the claim button at 5300 ms.
            animView1.visibility = View.VISIBLE
            EventLogger.logEventWithKey(
                    this,
                    "",
                    ""
            )
            // The first robot data is requested as the intro starts, so tips has about 4.3 seconds
            // to arrive before the dialog step reads it.
            viewModel.value.requestFirstRobot()
            // Animating from 360 down to 0 spins the earth counterclockwise, one turn every 4
            // seconds, forever and at constant speed.
            earthRotator = ObjectAnimator.ofFloat(
                    flEarth, "rotation",
                    360.0f, 0.0f
            )
            earthRotator?.duration = 4000
            earthRotator?.repeatCount = ValueAnimator.INFINITE
            earthRotator?.interpolator = LinearInterpolator()
            earthRotator?.start()
            mHandler.postDelayed(
                    {
                        rvView.visibility = View.VISIBLE
                        rvView.setCurrentTypeStatus(0)
                        // 地球逐渐缩小
                        earthAnimatorSet = AnimatorSet()
                        // The earth rises by earthSize * 0.1 plus the truncated robotSize * 2.3 *
                        // 0.665 / 3; with 1380 and 840 that is 138 + 428 = 566, so translationY
                        // ends at -566 while the earth scales to 9%.
                        val earthTranslationY = ObjectAnimator.ofFloat(
                                earthView, "translationY", 0.0f, -(earthSize * 0.1f +
                                ((screenWidth - DensityUtils.dpToPxFloat(
                                        80f
                                )) * 2.3f * 0.665f
                                        / 3).toInt()))
                        val earthWidthAnimator = ObjectAnimator.ofFloat(
                                earthView, "scaleX", 1.0f, 0.09f
                        )
                        val earthHeightAnimator = ObjectAnimator.ofFloat(
                                earthView, "scaleY", 1.0f, 0.09f
                        )
                        earthAnimatorSet!!.duration = 800
                        earthAnimatorSet!!.interpolator = DecelerateInterpolator()
                        earthAnimatorSet!!.play(earthTranslationY).with(
                                earthWidthAnimator
                        ).with(earthHeightAnimator)
                        earthAnimatorSet!!.start()
                        // 机器人上移
                        rvTranslationAnimator = ObjectAnimator.ofFloat(
                                rvView, "translationY",
                                0.0f,
                                -((screenWidth - DensityUtils.dpToPxFloat(80f)) * 2.3f * 0.75f
                                        / 3)
                        )
                        rvTranslationAnimator!!.duration = 800
                        rvTranslationAnimator!!.interpolator = DecelerateInterpolator()
                        rvTranslationAnimator!!.start()
                    },
                    2000
            )
            mHandler.postDelayed(
                    {
                        earthView.visibility = View.GONE
                        shadowView.visibility = View.VISIBLE
                        // The ratio scales the robot down to 120dp; at density 3 with robotSize
                        // 840 that is 360 / 840, about 0.43.
                        val rvRatio = DensityUtils.dpToPx(120f).toFloat() / (screenWidth - DensityUtils.dpToPxFloat(
                                80f
                        ))
                        // 隐藏地球，机器人缩小并移动
                        rvAnimatorSet = AnimatorSet()
                        // With one value, the animation starts from the robot's current
                        // translationY, -483 after the previous step, and ends at -(644 - 184 +
                        // 900 - 55.2) = -1304.8 for robotSize 840 at density 3.
                        val rvTranslationY = ObjectAnimator.ofFloat(
                                rvView,
                                "translationY",
                                -((screenWidth - DensityUtils.dpToPxFloat(80f)) * 2.3f * 1f /
                                        3 - (screenWidth - DensityUtils.dpToPxFloat(80f)) * (1 - rvRatio) * 2.3f / 6
                                        + DensityUtils.dpToPxFloat(300f) - DensityUtils.dpToPx(120f) * 0.2f * 2.3f / 3)
                        )
                        // The earlier 800 ms moves ended at 2800 ms, so this step starts from
                        // settled positions at 3500 ms.
                        rvAnimatorSet!!.duration = 800
                        rvAnimatorSet!!.interpolator = DecelerateInterpolator()
                        rvAnimatorSet!!.play(rvTranslationY).with(
                                        ObjectAnimator.ofFloat(
                                                rvView, "scaleX", 1.0f, rvRatio))
                                .with(ObjectAnimator.ofFloat(
                                        rvView, "scaleY", 1.0f, rvRatio)
                                )
                        rvAnimatorSet!!.start()
                    },
                    3500
            )
            mHandler.postDelayed(
                    {
                        flDes.startAnimation(
                                AnimationUtils.loadAnimation(
                                        this@AssistantServiceActivity, R.anim.show_to_top_anim
                                )
                        )
                        flDes.visibility = View.VISIBLE
                        // 对话
                        if (tips != null) {
                            val list = tips
                            var tipIdx = 0
                            // The nine values make eight 375 ms intervals over 3 seconds: a fade
                            // in, a hold at full opacity, then a fade out, repeated forever.
                            textAnimator = ValueAnimator.ofFloat(
                                    0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
                                    1.0f, 1.0f, 0.0f
                            )
                            textAnimator!!.duration = 3000
                            textAnimator!!.repeatCount = ValueAnimator.INFINITE
                            textAnimator!!.addUpdateListener(
                                    ValueAnimator.AnimatorUpdateListener { animation ->
                                        val alpha = animation.getAnimatedValue() as Float
                                        tvChat.alpha = alpha
                                    })
                            // tipIdx is captured by both listeners; start shows the first line and
                            // each repeat shows the next, wrapping to 0, so three tips show 0, 1,
                            // 2, 0 and so on, while an empty list never changes the text.
                            textAnimator!!.addListener(
                                    object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator) {}
                                        override fun onAnimationEnd(animation: Animator) {}
                                        override fun onAnimationCancel(animation: Animator) {}
                                        override fun onAnimationRepeat(animation: Animator) {
                                            if (tipIdx < list!!.size) {
                                                // Each tip is parsed as HTML, so markup in the lines
                                                // is rendered rather than shown as text.
                                                tvChat!!.text = Html.fromHtml(list[tipIdx])
                                                tipIdx++
                                                if (tipIdx >= list.size) {
                                                    tipIdx = 0
                                                }
                                            }
                                        }
                                    })
                            textAnimator!!.addListener(
                                    object : Animator.AnimatorListener {
                                        override fun onAnimationRepeat(animation: Animator) {
                                        }

                                        override fun onAnimationEnd(animation: Animator) {

                                        }

                                        override fun onAnimationCancel(animation: Animator) {

                                        }

                                        override fun onAnimationStart(animation: Animator) {
                                            if (tipIdx < list!!.size) {
                                                tvChat.text = Html.fromHtml(list[tipIdx])
                                                tipIdx++
                                                if (tipIdx >= list.size) {
                                                    tipIdx = 0
                                                }
                                            }
                                        }
                                    })
                            textAnimator!!.start()
                            tvChat.startAnimation(
                                    AnimationUtils.loadAnimation(
                                            this@AssistantServiceActivity, R.anim.show_to_top_anim
                                    )
                            )
                            tvChat.visibility = View.VISIBLE
                        }
                    },
                    4300
            )
            mHandler.postDelayed(
                    {
                        // The claim button fades in last, so on this path claiming becomes
                        // possible only after 5300 ms.
                        btnGet.startAnimation(
                                AnimationUtils.loadAnimation(
                                        this@AssistantServiceActivity,
                                        R.anim.view_fade_in
                                )
                        )
                        btnGet.visibility = View.VISIBLE
                    },
                    5300
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending callback stops intro steps posted for later from running against
        // a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
        // Each stored animator is cancelled and its listeners removed; a field that was never
        // created because its step had not run stays null and is skipped.
        if (earthRotator != null) {
            earthRotator!!.cancel()
            earthRotator!!.removeAllUpdateListeners()
        }
        if (earthAnimatorSet != null) {
            earthAnimatorSet!!.cancel()
            earthAnimatorSet!!.removeAllListeners()
        }
        if (rvAnimatorSet != null) {
            rvAnimatorSet!!.cancel()
            rvAnimatorSet!!.removeAllListeners()
        }
        if (rvTranslationAnimator != null) {
            rvTranslationAnimator!!.cancel()
            rvTranslationAnimator!!.removeAllUpdateListeners()
        }
        if (textAnimator != null) {
            textAnimator!!.cancel()
            textAnimator!!.removeAllUpdateListeners()
        }
        if (slideAnimator != null) {
            slideAnimator!!.cancel()
            slideAnimator!!.removeAllUpdateListeners()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event is only stored here and applied on the next onResume; fields other than the
     * content and URL are fixed values.
     */
    @Subscribe
    fun getSendTopicEvent(event: AssistantSendEvent) {
        pendingTopic =
                AssistantSingleInfo(
                        "res://cn.branonex.violationquerycool/2131233325",
                        event.getContent(), null, event.getUrl(), "", "", "", "", "4"
                )
    }

    override fun onResume() {
        super.onResume()
        // Copied to a local so the null check and the delayed block use the same value.
        val topic = pendingTopic
        if (topic == null) {
            viewModel.value.refreshItems()
        } else {
            // After 500 ms the topic is handed to the view model and pendingTopic is cleared, so
            // each received topic is applied at most once; without a topic the list is refreshed
            // instead.
            mHandler.postDelayed(
                    {
                        viewModel.value.setSelectedModel(topic)
                        pendingTopic = null
                    },
                    500
            )
        }
        // The unread total is re-read on every resume, overwriting the value set in init.
        val i = stateHelper.unreadTotal
        viewModel.value.getCount().value = i
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assistant_service
    }
}
