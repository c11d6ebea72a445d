/*
 * Shows the introduction page for one car series: a collapsing header, a year filter and a
 * sticky-header list of car types, with a bottom ask-price button, an ad slot and a car-exchange
 * card. Arguments written by newInstance are read back in setupViewModel, which loads the series
 * through CarIntroViewModel for the user's city. The view-model's viewState then fills the header,
 * the year filter, the list and the bottom button. EventBus events reload the data or redraw the
 * list. Taps on a car type post that view's screen position as an event.
 */
package cn.branonex.baojia.ui.fragment.carIntro

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.BaojiaConfig
import cn.branonex.baojia.R
import cn.branonex.baojia.api.CarApi
import cn.branonex.baojia.event.FilterBuilder
import cn.branonex.baojia.event.StatusFlag
import cn.branonex.baojia.event.StringHolder
import cn.branonex.baojia.model.CarIntroResponse
import cn.branonex.baojia.model.CarModelItem
import cn.branonex.baojia.model.ReferInfo
import cn.branonex.baojia.model.ReportEvent
import cn.branonex.baojia.model.SeriesDetail
import cn.branonex.baojia.model.replace.ReplaceTabIndexModel
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.ui.CarInfoMainActivity
import cn.branonex.baojia.ui.ClBaseFragment
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter
import cn.branonex.baojia.ui.fragment.carIntro.provider.CarTypeBlankProvider
import cn.branonex.baojia.ui.fragment.carIntro.provider.CarTypeViewProvider
import cn.branonex.baojia.ui.fragment.carIntro.provider.CompareCarTypeViewProvider
import cn.branonex.baojia.ui.fragment.carIntro.provider.CompareTitleViewProvider
import cn.branonex.baojia.ui.fragment.carIntro.provider.DisplaceTitleViewProvider
import cn.branonex.baojia.ui.fragment.carIntro.widget.CarIntroHeadView
import cn.branonex.baojia.ui.fragment.carIntro.widget.CarTypeClassifyView
import cn.branonex.baojia.ui.fragment.carIntro.widget.stick.HeaderTypeProvider
import cn.branonex.baojia.ui.fragment.carIntro.widget.stick.StickHeaderItemDecoration
import cn.branonex.baojia.utils.BisCarUtils
import cn.branonex.baojia.utils.OperationClickProvider
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.viewModel.CarIntroViewModel
import cn.branonex.baojia.viewModel.ReplaceCarViewModel
import cn.branonex.baojia.widget.CLReplaceDetailNewCarView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.http.ApiClient
import com.dratetia.support.http.callback.ApiCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 车型介绍
 */
class FragmentNewCarIntroductionMain : ClBaseFragment() {
    /**
     * Lazily created view-model scoped to this fragment; it feeds the exchange-car card set up at
     * the end of initViews.
     */
    private val exchangeViewModel by lazy {
        ViewModelProviders.of(this).get(ReplaceCarViewModel::class.java)
    }

    private lateinit var mainView: View
    private lateinit var rlContent: ViewGroup
    private lateinit var simpleAdapter: CarIntroAdapter

    private lateinit var listView: RecyclerView
    private lateinit var tipView: LoadingDataTipsView
    private lateinit var loadingView: View
    private lateinit var headView: CarIntroHeadView
    private lateinit var bottomAskPriceTitle: TextView
    private lateinit var bottomAskPriceBtn: View
    private lateinit var bottomAskPriceSubTitle: TextView
    private lateinit var adImageView: OperationView
    private lateinit var tempToolbar: Toolbar
    private lateinit var classifyView: CarTypeClassifyView


    //车全名
    private var seriesName: String? = null

    //车系ID
    private var seriesId: String? = null

    var oldSerild: String? = null
    var carNo: String? = null
    private var pos: String? = null
    private var refer: String? = null
    private var referInfo: ReferInfo? = null
    private var sourceFlag: String? = null
    private var reportEvent: ReportEvent? = null

    private lateinit var carIntroViewModel: CarIntroViewModel

    private lateinit var glideRequest: RequestManager

    private lateinit var carTypeViewProvider: CarTypeViewProvider

    /**
     * Stays empty unless the current user has a cityId, and is passed with the series id to every
     * load request.
     */
    private var cityCode = ""

    /**
     * Set to true when setDataToBottomButton shows the ask-price button and false when it hides
     * it; a response with no car models leaves it unchanged.
     */
    private var bottomButtonShown = false


    /**
     * Inflates and wires the layout only the first time, when a container is given, so the same
     * view tree, listeners and observers are reused if the view is requested again.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!this::mainView.isInitialized && container != null) {
            mainView = inflater.inflate(R.layout.bj_fragment_series_list, null)
            initViews()
        }
        return mainView
    }

    /**
     * The Glide request manager is tied to the host activity, not to this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        glideRequest = Glide.with(requireActivity())
    }


    /**
     * Order matters here: the adapter and its providers must exist before setupViewModel calls
     * carTypeViewProvider.setPageInfo, and setupViewModel must run before postTabValue because it
     * fills seriesId from the arguments.
     */
    private fun initViews() {

        rlContent = mainView.findViewById(R.id.rl_content)
        loadingView = mainView.findViewById(R.id.bj_loading_view)
        tempToolbar = mainView.findViewById(R.id.toolBar)
        bottomAskPriceBtn = mainView.findViewById<View>(R.id.bj_carinfo_ask_price_button)
        bottomAskPriceTitle = mainView.findViewById<View>(R.id.bj_carinfo_ask_price_title) as TextView
        bottomAskPriceSubTitle = mainView.findViewById<View>(R.id.bj_carinfo_ask_price_subtitle) as TextView
        adImageView = mainView.findViewById(R.id.adImageView)

        headView = mainView.findViewById(R.id.head_view)
        classifyView = mainView.findViewById(R.id.classify_view)

        loadingView.visibility = View.VISIBLE

        listView = mainView.findViewById(R.id.rec_simple)

        listView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        simpleAdapter = CarIntroAdapter().apply {
            registerProviders(this)
        }

        listView.adapter = simpleAdapter

        // Sticky section headers are drawn from the adapter, which must implement
        // HeaderTypeProvider for this cast.
        listView.addItemDecoration(
            StickHeaderItemDecoration.Builder(simpleAdapter as HeaderTypeProvider<*>).build()
        )

        tipView = mainView.findViewById(R.id.alertview)

        adjustToolbar(tipView.context, tempToolbar)
        tempToolbar.setBackgroundColor(Color.parseColor(""))

        // Turns the app bar's collapse offset into a 0..1 ratio over 80dp for the host activity,
        // for example offset -120px with 80dp = 160px gives 0.75, and offsets past 80dp are
        // clamped to 1.
        mainView.findViewById<AppBarLayout>(R.id.violation_query_appbar)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
                var ratio = Math.abs(offset) / DensityUtils.dpToPxFloat(80f)
                if (ratio > 1) {
                    ratio = 1f
                }
                if (activity is CarInfoMainActivity) {
                    (activity as CarInfoMainActivity).onScrollOffset(ratio)
                }
            })

        setupViewModel()
        hideTips()


        // 车型更多资讯的tabIndex
        val exchangeCarView = mainView.findViewById<CLReplaceDetailNewCarView>(R.id.exchange_car)

        // The returned pair is split into carNo and oldSerild, and both stay null when the pair is
        // null; they are then sent with the current seriesId to request the exchange card's data.
        val btRegionSeriesNames = BisCarUtils.findBisCarPhoto()
        carNo = btRegionSeriesNames?.first
        oldSerild = btRegionSeriesNames?.second // 车系id
        val exchangeModelObserver = ExchangeObserver<ReplaceTabIndexModel>(exchangeCarView)
        exchangeViewModel.replaceCarResult.observe(this, exchangeModelObserver)
        exchangeViewModel.postTabValue(oldSerild, seriesId, carNo, "carIndex")
    }

    /**
     * On API 23 and above, grows the toolbar so it sits below the status bar. It uses the minimum
     * height or 48dp, plus the system status_bar_height dimen or 25dp. For example, a 96px toolbar
     * with a 50px status bar gets 50px more top padding and a height of 146px.
     */
    private fun adjustToolbar(context: Context, mToolbar: Toolbar?) {
        if (Build.VERSION.SDK_INT >= 23 && mToolbar != null) {
            var toolbarHeight = ViewCompat.getMinimumHeight(mToolbar)
            if (toolbarHeight == 0) {
                toolbarHeight = DensityUtils.dpToPx(48f)
            }
            var statusBarHeight = context.resources.getDimensionPixelSize(
                context.resources.getIdentifier(
                    "status_bar_height",
                    "dimen", "android"
                )
            )
            if (statusBarHeight == 0) {
                statusBarHeight = DensityUtils.dpToPx(25f)
            }
            mToolbar.setPadding(
                mToolbar.paddingLeft,
                statusBarHeight + mToolbar.paddingTop,
                mToolbar.paddingRight,
                mToolbar.paddingBottom
            )
            mToolbar.layoutParams =
                CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, statusBarHeight + toolbarHeight)
        }
    }


    /**
     * Binds each list item class to the provider that renders it. A car-type tap reports its view
     * through addEqueal, and a compare-title tap loads comparison data through moreCarClick.
     */
    private fun registerProviders(adapter: SimpleMultiAdapter) {
        carTypeViewProvider = CarTypeViewProvider {
            addEqueal(it)
        }
        adapter.register(CarTypeViewProvider.CarTypeItem::class.java, carTypeViewProvider)
        adapter.register(CarTypeBlankProvider.BlankItem::class.java, CarTypeBlankProvider())

        adapter.register(
            DisplaceTitleViewProvider.DisplaceTitleItem::class.java,
            DisplaceTitleViewProvider()
        )
        adapter.register(
            CompareTitleViewProvider.CompareTitleItem::class.java,
            CompareTitleViewProvider {
                moreCarClick()
            })
        adapter.register(
            CompareCarTypeViewProvider.CompareCarTypeItem::class.java,
            CompareCarTypeViewProvider()
        )
    }

    /**
     * Registers this fragment on EventBus (undone in onDestroy) and reads the arguments written by
     * newInstance under the same keys. It then reports the page view and starts observing and
     * loading.
     */
    private fun setupViewModel() {
        EventBus.getDefault().register(this)
        carIntroViewModel = ViewModelProviders.of(this).get(CarIntroViewModel::class.java)

        val user = BaojiaConfig.currentUser
        user?.cityId?.let {
            cityCode = it
        }

        arguments?.run {
            seriesId = getString("extra_string_series_id")
            seriesName = getString("extra_string_series_name")

            pos = getString("pos")
            refer = getString("refer")

            sourceFlag = getString("SOURCE_FLAG")
            // referInfo is only cast and stored when the argument is present, so a missing entry
            // leaves the field null.
            if (getSerializable("referInfo") != null) {
                referInfo = getSerializable("referInfo") as ReferInfo
            }

        }

        carTypeViewProvider.setPageInfo(refer, sourceFlag)

        reportCarIntro()

        observeViewModel()
    }


    /**
     * A null state or null carData shows the tip view. A non-null item list replaces the adapter
     * contents and then updates the bottom button from the view-model's current carData. No load
     * is started when seriesId is null.
     */
    private fun observeViewModel() {

        carIntroViewModel.viewState.observe(this, Observer<CarIntroViewModel.ViewState> {

            hideLoading()

            if (it == null) {
                showTips("")
                return@Observer

            }
            val carData = it.carData

            if (carData != null) {
                headView.setDataToView(carData)
                classifyView.populateYears(it.years) { idx ->
                    cateClick(idx)
                }
            } else {
                showTips("")
            }

            val dataList = it.adapter

            if (dataList != null) {
                setItem(dataList)
                applyBottomButton()
            }
        })

        seriesId?.let {
            carIntroViewModel.loadCarIntro(it, cityCode)
        }
        // Any stateEvent emission, whatever its value, (re)configures the ad slot.
        carIntroViewModel.stateEvent.observe(this, Observer {
            setupAdImage()
        })
    }

    /**
     * Does nothing until the view-model holds a response with a non-null data part.
     */
    private fun applyBottomButton() {
        carIntroViewModel.carData?.run {
            data?.let {
                setDataToBottomButton(it)
            }
        }
    }


    /**
     * Sends a one-off page-view event serialized as JSON with the send time in milliseconds. It
     * returns early when the fragment has no context. The request is queued asynchronously and its
     * result is not used here.
     */
    private fun reportCarIntro() {
        context ?: return
        reportEvent = ReportEvent().apply {
            // Leaves the event's own referInfo in place when this fragment has none.
            this@FragmentNewCarIntroductionMain.referInfo?.let {
                this.referInfo = it
            }
            serialId = seriesId
            refer = this@FragmentNewCarIntroductionMain.refer
            pos = this@FragmentNewCarIntroductionMain.pos
            timestamp = System.currentTimeMillis()
            submit = ""
        }
        ApiClient.createService(CarApi::class.java)
            .pushEvent(Gson().toJson(reportEvent))
            .enqueue(ApiCallback())
    }

    /**
     * Returns the last response held by the view-model, so callers see whatever the most recent
     * load produced.
     */
    fun getMainData(): CarIntroResponse? {
        return carIntroViewModel.carData
    }


    private fun moreCarClick() {

        seriesId?.let {
            carIntroViewModel.loadCompare(it, cityCode)
        }
    }

    /**
     * The year key chosen in the classify view is handed to the view-model, whose new viewState
     * then redraws the list.
     */
    private fun cateClick(c: String) {

        carIntroViewModel.selectYear(c)
    }


    /**
     * A null or empty model list returns before anything changes, keeping the button's previous
     * state. Otherwise showBottomEntrance == 1 shows the button, with a 12sp title when a subtitle
     * exists or 16sp without one. Any other value hides it. The click listener is replaced in both
     * cases.
     */
    private fun setDataToBottomButton(seriesDetail: SeriesDetail) {
        val modelItems = seriesDetail.list as Collection<CarModelItem>?
        if (modelItems == null || modelItems.isEmpty()) {
            return
        }
        if (seriesDetail.showBottomEntrance == 1) {
            bottomAskPriceBtn.visibility = View.VISIBLE
            bottomButtonShown = true
            bottomAskPriceTitle.text = seriesDetail.bottomEntranceTitle
            if (!TextUtils.isEmpty(seriesDetail.BottomEntranceSubTitle)) {
                bottomAskPriceTitle.setTextSize(12f)
                bottomAskPriceSubTitle.visibility = View.VISIBLE
                bottomAskPriceSubTitle.text = seriesDetail.BottomEntranceSubTitle
            } else {
                bottomAskPriceTitle.setTextSize(16f)
                bottomAskPriceSubTitle.visibility = View.GONE
            }
        } else {
            bottomAskPriceBtn.visibility = View.GONE
            bottomButtonShown = false
        }

        bottomAskPriceBtn.setOnClickListener(BottomButtonClickListener(seriesDetail))
    }

    private fun addEqueal(v: View) {
        sendViewLocation(v)
    }


    /**
     * Posts the view's on-screen x and y as categories, its width as offset and its height as
     * limit, so a subscriber can position itself against the tapped car-type row.
     */
    private fun sendViewLocation(v: View) {
        val categories = IntArray(2)
        v.getLocationOnScreen(categories)

        EventBus.getDefault().post(
            FilterBuilder().setType(14100)
                .setCategories(categories)
                .setOffset(v.width)
                .setLimit(v.height)
        )
    }

    /**
     * A non-negative code reloads the series for the current city. A negative code only redraws
     * the existing list items.
     */
    @Subscribe
    fun onEventCarSelected(e: StatusFlag) {

        if (e.code >= 0) {
            seriesId?.let {
                carIntroViewModel.loadCarIntro(it, cityCode)
            }
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Any StringHolder event reloads the series, whatever it carries.
     */
    @Subscribe
    fun onFollowCarEvent(event: StringHolder) {
        seriesId?.let {
            carIntroViewModel.loadCarIntro(it, cityCode)
        }
    }

    /**
     * The ad view's resume and pause follow this fragment's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        adImageView.resume()
    }

    override fun onPause() {
        super.onPause()
        adImageView.pause()
    }

    /**
     * Pairs with the registration in setupViewModel; without it EventBus would keep delivering
     * events to a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 底部按钮点击：记录统计后打开跳转链接
     */
    private class BottomButtonClickListener constructor(private val seriesDetail: SeriesDetail) :
        View.OnClickListener {
        /**
         * Logs two analytics events, then opens bottomEntranceLink through UrlRouter with a bundle
         * carrying the series' jtexts.
         */
        override fun onClick(view: View) {
            view.let {
                EventLogger.logEventWithValue(
                    it.context,
                    "",
                    "" + seriesDetail.bottomEntranceTitle
                )
                EventLogger.logEventWithValue(
                    it.context,
                    "",
                    ""
                )
                Bundle().run {
                    putString("", seriesDetail.jtexts)
                    UrlRouter.openUrlWithExtras(
                        it.context,
                        seriesDetail.bottomEntranceLink,
                        "",
                        this)
                }
            }
        }


    }

    /**
     * Exposes the list adapter, which onEventCarSelected also uses to redraw.
     */
    val adapter: SimpleMultiAdapter get() = simpleAdapter

    /**
     * Always reports false.
     */
    fun getRefresh(): Boolean = false

    /**
     * An empty list goes to showTips and leaves the adapter's previous items in place.
     */
    fun setItem(items: MultiTypeList) {
        loadingView.visibility = View.GONE
        if (items.isEmpty()) {
            showTips("")
        } else {
            simpleAdapter.replaceItems(items)
        }

    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * The ad slot uses an id from string resources and OperationClickProvider for its clicks.
     */
    fun setupAdImage() {
        adImageView.setIconUrl(getString(R.string.bj_tt_intro_ad_icon_id))
        adImageView.setProvider(OperationClickProvider())
    }

    private fun hideTips() {
        tipView.hideContent()
    }

    /**
     * Only positive type values reach the alert; anything else is ignored.
     */
    private fun showTipAlert(type: Int, text: String?) {
        if (type > 0) {
            tipView.showAlert(text, type)
        }
    }

    /**
     * Tips appear only while the adapter has no items; an existing list is never covered. Text
     * that TextUtils.isEmpty treats as empty shows the no-network view, and other text shows the
     * no-content alert.
     */
    protected fun showTips(tips: String) {
        if (simpleAdapter.items?.isEmpty() == false) {
            return
        }
        if (TextUtils.isEmpty(tips)) {
            tipView.showNoNet()
        } else {
            showTipAlert(R.drawable.bj_alert_no_content, tips)
        }
    }




    /**
     * Casts each emitted value to ReplaceTabIndexModel and passes it, including null, straight to
     * the exchange-car view.
     */
    private class ExchangeObserver<T>(private val carView: CLReplaceDetailNewCarView) : Observer<T> {

        override fun onChanged(t: T) {
            bindModel(t as ReplaceTabIndexModel?)
        }

        private fun bindModel(model: ReplaceTabIndexModel?) {
            carView.setViewData(model)
        }
    }

    companion object {

        /**
         * 创建车型介绍页
         *
         * @param seriesId   车系ID
         * @param seriesName 车系名称
         * @param refer      上次页面
         * @param sourceFlag 渠道标记
         */
        @JvmStatic
        fun newInstance(
            seriesId: String?,
            seriesName: String?,
            pos: String?,
            refer: String?,
            referInfo: ReferInfo?,
            sourceFlag: String?
        ): FragmentNewCarIntroductionMain {

            // Each key written here must match the one read in setupViewModel. referInfo is stored
            // as a Serializable, so it is read back with getSerializable and cast to ReferInfo.
            return FragmentNewCarIntroductionMain().apply {
                arguments = Bundle().apply {
                    putString("extra_string_series_id", seriesId)
                    putString("extra_string_series_name", seriesName)
                    putString("pos", pos)
                    putString("refer", refer)
                    putString("SOURCE_FLAG", sourceFlag)
                    putSerializable("referInfo", referInfo)
                }
            }
        }
    }

}
