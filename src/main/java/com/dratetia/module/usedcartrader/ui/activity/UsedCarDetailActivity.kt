/*
 * Shows one used-car listing in a two-column grid and builds its bottom action bar from the detail
 * data. initView binds views and reads the ids from the launch intent, then wires the list, the
 * scroll observer and the LiveData observers, and only then asks the view model for the detail.
 * Each observer turns one view-model result into changes to the loading view, the bottom buttons,
 * dialogs or popups. The first list item, when it is a UsedCarDetailModel, is kept and drives
 * sharing, calls, haggling and image viewing. Favorite state goes out as a FollowEvent on EventBus
 * and comes back through loadCollect, so registration in bindViews and unregistration in onDestroy
 * bracket that flow.
 */
package com.dratetia.module.usedcartrader.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.common.account.user.AccountManager
import com.dratetia.clshare.impl.ShareCallbacks
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.clshare.core.ShareClient
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter
import com.dratetia.module.usedcartrader.adpter.UsedCarDetailAdapter
import com.dratetia.module.usedcartrader.adpter.provider.UsedCarImageProvider
import com.dratetia.module.usedcartrader.event.FollowEvent
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver
import com.dratetia.module.usedcartrader.model.SameBrandUsedCarSource
import com.dratetia.module.usedcartrader.model.SamePriceUsedCarSource
import com.dratetia.module.usedcartrader.model.PageBottomBean
import com.dratetia.module.usedcartrader.model.PageBottomSmallBean
import com.dratetia.module.usedcartrader.model.ReportImagesBean
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel
import com.dratetia.module.usedcartrader.share.ShareDialog
import com.dratetia.module.usedcartrader.share.UsedCarShareInfo
import com.dratetia.module.usedcartrader.state.UiState
import com.dratetia.module.usedcartrader.ui.base.BaseActivity
import com.dratetia.module.usedcartrader.utils.CarDetailScrollObserver
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.utils.CourierHelper
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder
import com.dratetia.module.usedcartrader.utils.visible
import com.dratetia.module.usedcartrader.utils.show
import com.dratetia.module.usedcartrader.viewmodel.UsedCarDetailViewModel
import com.dratetia.module.usedcartrader.views.CutPriceDialog
import com.dratetia.module.usedcartrader.views.ArrowPopup
import com.dratetia.module.usedcartrader.views.UsedCarDetailItemDecoration
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.NetworkUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.callback.CourierRegistrar
import com.dratetia.support.sourcetracker.SourceTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

/**
 * Also receives image clicks from UsedCarImageProvider through onDetailClick.
 */
class UsedCarDetailActivity : BaseActivity(), UsedCarImageProvider.DetailClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var goTelBase: ConstraintLayout
    private lateinit var goTelImg: ImageView
    private lateinit var goTel: TextView
    private lateinit var goTelDesc: TextView
    private lateinit var inquiryBase: ConstraintLayout
    private lateinit var inquiryImg: ImageView
    private lateinit var inquiryPrice: TextView
    private lateinit var inquiryDesc: TextView
    private lateinit var fastGo: AppCompatImageView
    private lateinit var smallButton: LinearLayout
    private lateinit var loadingView: LoadingDataTipsView

    /**
     * Both ids come from the launch intent in bindViews and go into every view-model request and
     * tracking label; start refuses to launch when either is null or empty.
     */
    private lateinit var partnerId: String
    private lateinit var pCarId: String
    private var cityName: String? = null

    private lateinit var usedCarDetailViewModel: UsedCarDetailViewModel
    /**
     * Set only by DetailContentObserver. It stays null until a valid detail arrives, and until
     * then the share menu, the hotline call, the haggle dialog and image clicks do nothing.
     */
    private var detailModel: UsedCarDetailModel? = null
    private lateinit var shareHelper: ShareDialog

    private lateinit var carDetailScrollObserver: CarDetailScrollObserver

    // Guards against requesting the follow-up list more than once
    private var isLoadMoreRequested: Boolean = false

    /**
     * Holds the latest haggle dialog so captcha, SMS-code and ticket results can reach it; while
     * it is null those observers skip the dialog call.
     */
    private var inquiryDialog: CutPriceDialog? = null
    /**
     * Last seller-tip popup shown from the sellerInfo observer; onDestroy dismisses it.
     */
    private var shareDialog: ArrowPopup? = null

    private lateinit var adapter: UsedCarDetailAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * These exist only after DetailContentObserver inflates a small button of type 3 (collection)
     * or type 2 (reservation), so every use goes through a null-safe call.
     */
    private var collectionImg: AppCompatImageView? = null
    private var collectionText: TextView? = null
    private var collectionBase: LinearLayout? = null
    private var reservationBase: LinearLayout? = null

    /**
     * bindViews creates the view model and adapter that setupContent uses, and the detail request
     * is sent only after every observer is attached.
     */
    override fun initView() {
        bindViews()
        setupContent()
        requestDetailData()
    }

    private fun setupContent() {
        layoutManager = GridLayoutManager(this, 2)
        // Same-price and same-brand cards take one of the two spans, so they sit two to a row;
        // every other item type takes both spans and fills a row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position)
                val aClass = adapter.onFlattenClass(item)

                return when (aClass) {
                    SamePriceUsedCarSource::class.java -> 1
                    SameBrandUsedCarSource::class.java -> 1
                    else -> 2
                }
            }
        }

        recyclerView.layoutManager = layoutManager

        // onLoadMore can fire on every scroll past the end, so the flag lets requestSellerInfo run at
        // most once per screen instance.
        carDetailScrollObserver = object : CarDetailScrollObserver(layoutManager) {
            override fun onLoadMore() {
                if (isLoadMoreRequested) return
                usedCarDetailViewModel.requestSellerInfo(partnerId, pCarId)
                isLoadMoreRequested = true
            }

            // Shows the back-to-top button only once the list has scrolled past the observer's
            // threshold.
            override fun onScrollPastThreshold(isShow: Boolean) {
                fastGo.visibility = if (isShow) View.VISIBLE else View.GONE
            }
        }
        // The cast requires the adapter to be a SimpleMultiAdapter; the rules give spacing to the
        // two half-width card types.
        val decoration = UsedCarDetailItemDecoration(adapter as SimpleMultiAdapter)
        decoration.addRule(SamePriceUsedCarSource::class.java, 2, 10f)
        decoration.addRule(SameBrandUsedCarSource::class.java, 2, 10f)


        recyclerView.addItemDecoration(decoration)
        recyclerView.addOnScrollListener(carDetailScrollObserver)
        fastGo.setOnClickListener {
            // Jumping to position 1 first keeps the animated scroll to the top short, however far
            // down the list was.
            recyclerView.scrollToPosition(1)
            recyclerView.smoothScrollToPosition(0)
        }
        recyclerView.adapter = adapter

        // The count becomes the scroll observer's loadThreshold, which onDetailClick also
        // subtracts from a view type to get an image index; null counts are ignored.
        usedCarDetailViewModel.itemCount.observe(this, Observer { count ->
            if (count != null) {
                carDetailScrollObserver.loadThreshold = count
            }
        })
        // Each new detail list goes through DetailContentObserver, which fills the adapter and
        // rebuilds the bottom bar.
        usedCarDetailViewModel.detailItems.observe(this, DetailContentObserver())
        // Three outcomes: success closes the haggle dialog and shows the message, needCaptcha asks
        // the dialog for an SMS code without a message, and anything else only shows the message.
        usedCarDetailViewModel.captchaResult.observe(this, Observer { o ->
            if (o.success) {
                inquiryDialog?.dismiss()
                showTips(o.msg)
            } else if (o.needCaptcha) {
                inquiryDialog?.requestSmsCode()
            } else {
                showTips(o.msg)
            }
        })

        // The pair holds a result and the call type that was passed to requestList. A non-empty
        // number is dialed with that type, otherwise the result's msg is shown; a null result is
        // ignored.
        usedCarDetailViewModel.listItems.observe(this, Observer { o ->
            o.first?.let { result ->
                val data = result.data
                if (!data.isNullOrEmpty()) {
                    dialPhone(data, o.second)
                } else {
                    showTips(result.msg)
                }
            }
        })

        // The follow result is not applied here. notifyFavorite broadcasts it, and this screen
        // updates through loadCollect.
        usedCarDetailViewModel.followResult.observe(this, CLUCOffNullObserver { isCollected ->
            this.notifyFavorite(isCollected)
        })

        // Each state maps to a loading-view call; an Error also toasts its message.
        usedCarDetailViewModel.viewState.observe(this, CLUCOffNullObserver { state ->
            when (state) {
                UiState.Idle.INSTANCE -> loadingView.hideLoading()
                UiState.Loading.INSTANCE, UiState.Success.INSTANCE -> loadingView.hide()
                is UiState.Error -> {
                    loadingView.hide()
                    // A null or blank message falls back to the network-error string resource.
                    val message = state.message
                    Toast.makeText(
                        this,
                        if (message.isNullOrBlank()) getString(R.string.cluct_network_error) else message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        // Shows a tip popup next to the bottom button named by button_field and button_type. Big
        // buttons are matched by the PageBottomBean type stored in each base's tag, and small
        // buttons by 3 for collection and 2 for reservation. Any other field or type, or a small
        // button that was never inflated, shows nothing.
        usedCarDetailViewModel.sellerInfo.observe(this, CLUCOffNullObserver { sellerInfo ->
            val toastView =
                LayoutInflater.from(this).inflate(R.layout.cluct_suspension_item, null)
            val suspensionText: TextView = toastView.findViewById(R.id.suspension_text)
            val arrowView: View = toastView.findViewById(R.id.arrow_view)
            suspensionText.text = sellerInfo.tips
            var layout: ViewGroup? = null
            when (sellerInfo.button_field) {
                "detailPageBottomButton" -> {
                    val buttonType: Int = sellerInfo.button_type
                    when {
                        // as? Int gives null when no tag was set, so a button that was never
                        // configured never matches.
                        buttonType == goTelBase.tag as? Int -> {
                            layout = goTelBase
                        }
                        buttonType == inquiryBase.tag as? Int -> {
                            layout = inquiryBase
                        }
                        else -> return@CLUCOffNullObserver
                    }
                }
                "detail_page_bottom_small_button" -> {
                    when (sellerInfo.button_type) {
                        3 -> {
                            layout = collectionBase
                        }

                        2 -> {
                            layout = reservationBase
                        }

                        else -> return@CLUCOffNullObserver
                    }
                }
                else -> return@CLUCOffNullObserver
            }
            if (layout != null) {
                // The popup gets a negative y offset of 100 dp converted to pixels, and it is kept
                // so onDestroy can dismiss it.
                shareDialog = ArrowPopup.Builder().setView(toastView).build()
                    .show(arrowView, layout, 0, 0 - DensityUtils.dpToPx(100f))
            }

        })

        // Start, success and error each show a tip; a cancelled share stays silent.
        shareHelper.setShareListener(object : ShareCallbacks.ShareListener {
            override fun onStart(type: ShareTarget) {
                showTips("准备分享...")
            }

            override fun onSuccess(type: ShareTarget) {
                showTips("分享成功")
            }

            override fun onError(type: ShareTarget) {
                showTips("分享失败")
            }

            override fun onCancel(type: ShareTarget) {
            }
        })

        // The pair holds a success flag and a message. The message is always shown, and the haggle
        // dialog hears that the code was sent only on success.
        usedCarDetailViewModel.apiTicket.observe(this, Observer { o ->
            showTips(o.second)
            if (o.first) {
                inquiryDialog?.onCodeSent()
            }
        })

        // Passes the captcha image data on to the open haggle dialog, if there is one.
        usedCarDetailViewModel.verifyCode.observe(this, Observer { o ->
            inquiryDialog?.setCaptchaImage(o.data)
        })

        // The item does nothing until detailModel has a share block, but it still returns true so
        // the click counts as handled. The tracking label joins the ids with an underscore, e.g.
        // p1_c9.
        toolbar.menu.add(0, R.id.cluct_share_id, 0, "分享")
            .setIcon(R.drawable.cluct_svg_share_icon)
            .setOnMenuItemClickListener {
                detailModel?.share?.let { share ->
                    shareHelper.setShareInfo(UsedCarShareInfo(
                        detailModel?.search_image_url,
                        share.title,
                        share.text,
                        share.url
                    ))
                    shareHelper.show()
                    EventTracker.trackEvent(
                        this,
                        "734_carC2C_carshare",
                        "${partnerId}_${pCarId}"
                    )
                }
                true
            }
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * The not-collected label set here is the exact text toggleFavorite compares against, so both
     * must change together.
     */
    private fun setCollectedState(isCollected: Boolean) {
        if (isCollected) {
            this.collectionImg?.setImageResource(
                R.drawable.cluct_svg_collection_on
            )
            this.collectionText?.text = "已收藏"
        } else {
            this.collectionImg?.setImageResource(
                R.drawable.cluct_svg_collection_off
            )
            this.collectionText?.text = "收藏"
        }
    }


    /**
     * Records the header model, or shows an alert in the loading view when the list is null, empty
     * or starts with another type. The alert text depends on whether the network is up. It then
     * hands the list to the adapter and rebuilds the bottom bar from detailModel, which still
     * holds any earlier model when the new list is invalid.
     */
    inner class DetailContentObserver : Observer<MultiTypeList> {
        override fun onChanged(items: MultiTypeList?) {
            if (!items.isNullOrEmpty() && items[0] is UsedCarDetailModel) {
                detailModel = items[0] as UsedCarDetailModel?
                loadingView.visibility = View.GONE
            } else {
                if (NetworkUtils.isNetworkAvailable(this@UsedCarDetailActivity)) {
                    loadingView.showAlert("内容已失效，看看其他的吧", 5)
                } else {
                    loadingView.showAlert("网络异常", 4)
                }
                loadingView.visibility = View.VISIBLE
            }
            // The list is set even when it is invalid, so the adapter always reflects the latest
            // result.
            adapter.setItems(items)
            detailModel?.let { model ->
                val detailPageBottomButton = model.detailPageBottomButton
                if (detailPageBottomButton.isNullOrEmpty()) {
                    return@let
                }

                // The first big button always goes into inquiryBase and the second, if there is
                // one, into goTelBase; later entries are ignored. Each base's tag keeps its button
                // type for the sellerInfo observer.
                inquiryBase.visible()

                val pageBottomBean: PageBottomBean = detailPageBottomButton[0]
                inquiryPrice.text = pageBottomBean.text
                inquiryDesc.visibility =
                    if (pageBottomBean.desc.isNullOrBlank()) View.GONE else View.VISIBLE
                inquiryDesc.text = pageBottomBean.desc ?: ""
                pageBottomBean.img?.let { inquiryImg.show(it) }
                inquiryBase.tag = pageBottomBean.type

                // Both big-button listeners route through goPhone, so the button type and not its
                // position decides the action.
                inquiryBase.setOnClickListener(PageBottomClickListener(pageBottomBean))

                if (detailPageBottomButton.size > 1) {
                    goTelBase.visible()
                    val pageBottomBean: PageBottomBean = detailPageBottomButton[1]
                    goTelBase.tag = pageBottomBean.type
                    goTel.text = pageBottomBean.text ?: ""
                    goTelDesc.visibility =
                        if (pageBottomBean.desc.isNullOrBlank()) View.GONE else View.VISIBLE
                    goTelDesc.text = pageBottomBean.desc ?: ""
                    pageBottomBean.img?.let { goTelImg.show(it) }

                    goTelBase.setOnClickListener(PageBottomSecondClickListener(pageBottomBean))
                }
            }

            detailModel?.let { model ->
                val detailPageBottomSmallButton = model.detailPageBottomSmallButton
                if (detailPageBottomSmallButton == null) {
                    return@let
                }

                // Clearing first stops repeated detail updates from stacking duplicate buttons.
                // Only types 3 and 2 produce a view; other types are skipped.
                smallButton.removeAllViews()
                for (pageBottomSmallBean: PageBottomSmallBean in detailPageBottomSmallButton) {
                    if (pageBottomSmallBean.type == 3) {
                        smallButton.addView(
                            LayoutInflater.from(this@UsedCarDetailActivity).inflate(
                                R.layout.cluct_collection_view,
                                null
                            )
                        )

                        // The lookups run after addView because the activity's findViewById sees
                        // the inflated view only once it is attached.
                        collectionImg = findViewById(R.id.collectionImg)
                        collectionText = findViewById(R.id.collectionText)
                        collectionBase = findViewById(R.id.collectionBase)

                        // Status 1 means the car is already collected.
                        setCollectedState(pageBottomSmallBean.status == 1)

                    } else if (pageBottomSmallBean.type == 2) {
                        smallButton.addView(
                            LayoutInflater.from(this@UsedCarDetailActivity).inflate(
                                R.layout.cluct_reservation_view,
                                null
                            )
                        )
                        reservationBase = findViewById(R.id.reservationBase)
                        reservationBase?.setOnClickListener(ReservationClickListener(pageBottomSmallBean))
                    }
                }
                // Attached after the loop; if no collection view was ever inflated, collectionBase
                // is null and nothing is attached.
                collectionBase?.setOnClickListener(FavoriteClickListener())
            }
        }

        /**
         * Opens the reservation screen with the ids and whether privacy_selected equals 1, then
         * tracks the click under a channel_partner_car label.
         */
        inner class ReservationClickListener(private val pageBottomSmallBean: PageBottomSmallBean) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                ReservationActivity.launcher.start(
                    this@UsedCarDetailActivity,
                    partnerId,
                    pCarId,
                    pageBottomSmallBean.privacy_selected == 1
                )
                EventTracker.trackEvent(
                    this@UsedCarDetailActivity,"732_carC2C_order", sourceChannel()+"_" + partnerId + "_" + pCarId)
            }
        }

        /**
         * Without an AppCourierClient module the click does nothing. A logged-out user is sent to
         * log in first, and the follow request goes out only when the callback reports state
         * success; a logged-in user's request goes out at once.
         */
        inner class FavoriteClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                val courierClient: AppCourierClient? =
                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                if (courierClient != null) {
                    if (!AccountManager.isLogin(this@UsedCarDetailActivity)) {
                        courierClient.doLogin(this@UsedCarDetailActivity, "二手车收藏", false, CourierLoginCallback(courierClient))
                    } else {
                        // toggleFavorite returns true when the label still shows the not-collected
                        // text, so the request asks to collect.
                        usedCarDetailViewModel.requestFollow(toggleFavorite(), partnerId, pCarId)
                    }
                }
            }

            inner class CourierLoginCallback(private val courierClient: AppCourierClient) :
                CourierRegistrar() {
                override fun onResult(courierData: CourierData) {
                    if (TextUtils.equals(courierData.get("state") as String?, "success")) {
                        usedCarDetailViewModel.requestFollow(toggleFavorite(), partnerId, pCarId)
                    }
                }
            }
        }

        inner class PageBottomSecondClickListener(private val pageBottomBean: PageBottomBean) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                goPhone(pageBottomBean.type)
            }
        }

        inner class PageBottomClickListener(private val pageBottomBean: PageBottomBean) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                goPhone(pageBottomBean.type)
            }
        }
    }

    /**
     * Reads the current state from the label, not from data. It returns true when the label is the
     * not-collected text, and false otherwise, including when collectionText is null, since a null
     * text becomes the string "null". The tracking label is prefixed with the matching action
     * text.
     */
    private fun toggleFavorite(): Boolean {
        val collectCancel = TextUtils.equals(collectionText?.text.toString(), "收藏")

        if (collectCancel) {
            EventTracker.trackEvent(this, "732_carC2C_collect", """收藏_${partnerId}_${pCarId}""")
        } else {
            EventTracker.trackEvent(
                this,
                "732_carC2C_collect",
                """取消收藏_${partnerId}_${pCarId}"""
            )
        }
        return collectCancel
    }

    /**
     * Broadcasts instead of updating the view directly, so this screen and any other registered
     * subscriber handle the same FollowEvent.
     */
    private fun notifyFavorite(follow: Boolean) {
        EventBus.getDefault()
            .post(FollowEvent(follow, partnerId, pCarId))
    }

    @Subscribe
    fun loadCollect(event: FollowEvent) {
        if (partnerId == event.pId && pCarId == event.pCarId) {
            this@UsedCarDetailActivity.setCollectedState(event.flag)
        }
    }

    // Type 1 opens the floor price page, type 2 calls the hotline
    private fun goPhone(type: Int) {
        if (type == 1) {
            openFloorPrice()
        } else if (type == 2) {
            callHotline()
        }
    }

    /**
     * Opens the dialer with a tel: URI. Types 0 and 1 log different tracking events, and any other
     * type dials without tracking.
     */
    private fun dialPhone(phone: String, type: Int) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phone")))
        if (type == 0) {
            EventTracker.trackEvent(
                this,
                "726_carC2C_carinfo_phone",
                sourceChannel() + "_" + partnerId + "_" + pCarId
            )
        } else if (type == 1) {
            EventTracker.trackEvent(
                this,
                "804_carC2C_call",
                sourceChannel() + "_" + partnerId + "_" + pCarId
            )
        }
    }

    /**
     * With no detailModel or a null phone400, nothing happens. A non-empty phone400 is dialed at
     * once; an empty one makes the view model fetch a number, which arrives through listItems and
     * is dialed there with the same type.
     */
    private fun callHotline(type: Int = 0) {
        detailModel?.let { usedDetailModel ->
            val phone400 = usedDetailModel.phone400 ?: return@let
            if (phone400.isNotEmpty()) {
                dialPhone(phone400, type)
                return
            }
            usedCarDetailViewModel.requestList(partnerId, pCarId, sourceChannel(), type)
        }
    }

    /**
     * Appends orderFrom and floor_price_city with '&', so the base URL already needs a query; e.g.
     * u?a=1 becomes u?a=1&orderFrom=ch&floor_price_city=code.
     */
    private fun openFloorPrice() {
        CourierHelper.openUrl(
            this,
            detailModel?.floor_price_url + "&orderFrom=" + sourceChannel() + "&floor_price_city=" + CityPrefsHolder.Companion.getCityCode(
                this
            )
        )
        EventTracker.trackEvent(
            this,
            "726_carC2C_carinfo_xunjia",
            sourceChannel() + "_" + partnerId + "_" + pCarId
        )
    }


    private fun requestDetailData() {
        usedCarDetailViewModel.requestDetail(partnerId, pCarId, cityName)
    }

    /**
     * Runs only when the detail has a haggle block. Each call creates a new dialog and replaces
     * inquiryDialog, so the observers talk to the latest one.
     */
    private fun showCutPriceDialog() {
        detailModel?.haggle?.let {
            inquiryDialog = CutPriceDialog(this, it, usedCarDetailViewModel)
            inquiryDialog!!.show()
        }
    }

    /**
     * Tracks the click, then opens the image viewer with the report images, the model and a start
     * index of viewType minus loadThreshold; e.g. view type 7 with a threshold of 5 gives 2.
     * reportImages must be an ArrayList at runtime for the cast to succeed.
     */
    override fun onDetailClick(viewType: Int) {
        EventTracker.trackEvent(
            this,
            "726_carC2C_carinfo_pic_detail",
            "图片详情点击_" + partnerId + "_" + pCarId
        )
        detailModel?.let {
            it.reportImages?.let { reportImages ->
                ImageShowActivity.launcher.start(
                    this,
                    reportImages as ArrayList<ReportImagesBean>,
                    it,
                    viewType - carDetailScrollObserver.loadThreshold
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.cluct_activity_used_car_detail

    /**
     * Besides the views, this reads the intent extras, gets the activity-scoped view model, builds
     * the adapter with goPhone and showCutPriceDialog as callbacks, and registers for EventBus.
     * setupContent depends on all of these.
     */
    private fun bindViews() {
        recyclerView = findViewById(R.id.rv_used_car_detail)
        goTelBase = findViewById(R.id.goTelBase)
        goTelImg = findViewById(R.id.goTelImg)
        goTel = findViewById(R.id.goTel)
        goTelDesc = findViewById(R.id.goTelDesc)
        inquiryBase = findViewById(R.id.inquiryBase)
        inquiryImg = findViewById(R.id.inquiryImg)
        inquiryPrice = findViewById(R.id.inquiryPrice)
        inquiryDesc = findViewById(R.id.inquiryDesc)
        fastGo = findViewById(R.id.fastGo)
        smallButton = findViewById(R.id.smallButton)
        loadingView = findViewById(R.id.loading_view)

        partnerId = intent.getStringExtra("partnerId")
        pCarId = intent.getStringExtra("pCarId")
        cityName = intent.getStringExtra("city_name")

        usedCarDetailViewModel =
            ViewModelProviders.of(this).get(UsedCarDetailViewModel::class.java)
        adapter = UsedCarDetailAdapter(this, usedCarDetailViewModel, ::goPhone, ::showCutPriceDialog)
        shareHelper = ShareDialog(this)
        title = "车辆详情"
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in bindViews, so a destroyed screen no longer receives
        // FollowEvents.
        EventBus.getDefault().unregister(this)
        if (shareDialog != null) {
            shareDialog!!.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to ShareClient so share flows can receive their results.
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Returns silently when either id is null or empty; cityName may be null and is passed as
         * it is.
         */
        fun start(context: Context, partnerId: String?, pCarId: String?, cityName: String?) {
            if (partnerId.isNullOrEmpty() || pCarId.isNullOrEmpty()) {
                return
            }
            val starter = Intent(context, UsedCarDetailActivity::class.java)
                .putExtra("partnerId", partnerId)
                .putExtra("pCarId", pCarId)
                .putExtra("city_name", cityName)
            context.startActivity(starter)
        }

        /**
         * Gives an empty string when no channel entry exists, so tracking labels then start with
         * an underscore, e.g. _p1_c9.
         */
        fun sourceChannel(): String {
            return SourceTracker.getInstance().get("channel")?.name ?: ""
        }

    }
}
