/*
 * Shows the detail page for one maintenance order, identified by the order number passed in the
 * intent. initViews checks that number, looks up every view, then gets three activity-scoped
 * ViewModels and starts the first loads. When the order detail arrives through LiveData,
 * bindOrderDetail hands each part of the model to a section binder for status, QR code, delivery,
 * service and shop, goods, and order info. It then starts the evaluation load. QR refreshes and
 * express lists arrive through their own LiveData and write into the same views.
 * defaultExpressText is shared state: bindDelivery sets it, and the express observers read it.
 */
package com.dratetia.module.maintain.ui.orderdetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.branonex.common.account.user.AccountManager
import com.dratetia.architecture.state.Result
import com.dratetia.architecture.livedata.NonNullObserver
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.module.base.common.misc.KefuRequest
import com.dratetia.module.base.common.misc.OrderType
import com.dratetia.module.base.common.misc.UdeskUrlBuilder
import com.dratetia.module.base.model.OrderStatus
import com.dratetia.module.base.model.QRCode
import com.dratetia.module.base.model.ShopDetailModel
import com.dratetia.module.base.ui.CLOSBaseActivity
import com.dratetia.module.maintain.model.CLOSMotorOilModel
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel
import com.dratetia.module.maintain.model.MaintenanceOrderDetailModel
import com.dratetia.module.maintain.model.OrderCarInfoModel
import com.dratetia.module.maintain.model.OrderDeliveryModel
import com.dratetia.module.maintain.model.OrderExpressModel
import com.dratetia.module.maintain.model.OrderNoDeliveryGoodModel
import com.dratetia.module.maintain.model.OrderNoDeliveryGoodsModel
import com.dratetia.module.maintain.model.OrderedMaintenanceServiceModel
import com.dratetia.module.ownservice.R
import com.dratetia.module.ownservice.model.CLOSCustomerServiceModel
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSCustomerServiceViewModel
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSOrderEvaluateViewModel
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.AppCourierClient
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The view fields below are lateinit and are assigned in bindViews. They can be used only after
 * initViews has got past the order-number check. If initViews returns early, reading any of them
 * throws UninitializedPropertyAccessException.
 */
class CLOSMaintenanceOrderDetailActivity : CLOSBaseActivity() {

    /**
     * 加载大视图
     */
    private lateinit var loadingView: LoadingDataTipsView

    /**
     * 订单详情根布局
     */
    private lateinit var orderDetailLayout: ViewGroup

    /**
     * 订单状态文字
     */
    private lateinit var orderStatusTextView: TextView

    /**
     * 订单状态说明
     */
    private lateinit var orderStatusDescriptionTextView: TextView

    /**
     * 订单状态图标
     */
    private lateinit var orderStatusImageView: ImageView

    /**
     * 二维码布局
     */
    private lateinit var qrCodeLayout: ViewGroup

    /**
     * 二维码状态文字
     */
    private lateinit var qrCodeStatusTextView: TextView

    /**
     * 二维码图片
     */
    private lateinit var qrCodeImageView: SimpleDraweeView

    /**
     * 二维码下方文字
     */
    private lateinit var qrCodeTextView: TextView

    /**
     * 二维码时间
     */
    private lateinit var qrCodeTimeTextView: TextView

    /**
     * 二维码描述
     */
    private lateinit var qrCodeDescriptionTextView: TextView

    /**
     * 二维码重新加载
     */
    private lateinit var qrCodeReloadTextView: TextView

    /**
     * 二维码重新加载分组
     */
    private lateinit var qrCodeReloadGroup: Group

    /**
     * 二维码重新加载进度条
     */
    private lateinit var qrCodeReloadProgressBar: ProgressBar

    /**
     * 服务商
     */
    private lateinit var serviceProviderTextView: TextView

    /**
     * 服务商分组
     */
    private lateinit var serviceProviderGroup: Group

    /**
     * 配送布局
     */
    private lateinit var deliveryLayout: ViewGroup

    /**
     * 配送文字（配送详情...）
     */
    private lateinit var deliveryToTextView: TextView

    /**
     * 配送点击区域
     */
    private lateinit var expressClickView: Space

    /**
     * 最新物流信息
     */
    private lateinit var latestExpressTextView: TextView

    /**
     * 最新物流时间
     */
    private lateinit var latestExpressTimeTextView: TextView

    /**
     * 最新物流分组
     */
    private lateinit var latestExpressGroup: Group

    /**
     * 暂无物流
     */
    private lateinit var noExpressTextView: TextView

    /**
     * 收货人
     */
    private lateinit var deliveryReceiverTextView: TextView

    /**
     * 收货人地址
     */
    private lateinit var deliveryReceiverAddressTextView: TextView

    /**
     * 收货分组
     */
    private lateinit var deliveryReceiverGroup: Group

    /**
     * 末尾提示文字
     */
    private lateinit var deliveryTipsTextView: TextView

    /**
     * 维修项目布局
     */
    private lateinit var maintenanceLayout: ViewGroup

    /**
     * 维修项目说明
     */
    private lateinit var serviceItemTextView: TextView

    /**
     * 维修项目数量
     */
    private lateinit var serviceItemAmountTextView: TextView

    /**
     * 车辆信息
     */
    private lateinit var carInfoTextView: TextView

    /**
     * 商铺图片
     */
    private lateinit var shopImageImageView: SimpleDraweeView

    /**
     * 商铺名字
     */
    private lateinit var shopNameTextView: TextView

    /**
     * 商铺营业时间
     */
    private lateinit var shopOpenTimeTextView: TextView

    /**
     * 商铺位置
     */
    private lateinit var shopLocationTextView: TextView

    /**
     * 导航
     */
    private lateinit var navigationTextView: TextView

    /**
     * 商铺电话
     */
    private lateinit var phoneTextView: TextView

    /**
     * 配送的商品容器
     */
    private lateinit var deliveryGoodsContainer: LinearLayout

    /**
     * 配送的商品分组
     */
    private lateinit var deliveredGoodsGroup: Group

    /**
     * 未配送商品标题
     */
    private lateinit var noDeliveryGoodsTitleTextView: TextView

    /**
     * 未配送的商品容器
     */
    private lateinit var noDeliveryGoodsContainer: LinearLayout

    /**
     * 未配送商品分组
     */
    private lateinit var noDeliveryGoodsGroup: Group

    /**
     * 订单编号
     */
    private lateinit var orderNumberTextView: TextView

    /**
     * 公共订单信息
     */
    private lateinit var orderInfoLayout: ViewGroup

    /**
     * 下单时间
     */
    private lateinit var orderTimeTextView: TextView

    /**
     * 配送方式
     */
    private lateinit var deliveryWayTextView: TextView

    /**
     * 支付时间
     */
    private lateinit var payedTimeTextView: TextView

    /**
     * 商品合计
     */
    private lateinit var totalAmountTextView: TextView

    /**
     * 运费
     */
    private lateinit var transportationChargeTextView: TextView

    /**
     * 优惠
     */
    private lateinit var discountTextView: TextView

    /**
     * 实付款
     */
    private lateinit var actualPayedMoneyTextView: TextView

    /**
     * 支付方式
     */
    private lateinit var payedChannelTextView: TextView

    /**
     * 底部
     */
    private lateinit var bottomLayout: ViewGroup

    /**
     * 评价
     */
    private lateinit var evaluateTextView: TextView

    /**
     * 客服
     */
    private lateinit var customerServiceTextView: TextView

    /**
     * 订单号
     */
    private lateinit var orderNumber: String

    /**
     * 订单详情数据
     */
    private lateinit var viewModel: MaintenanceOrderDetailViewModel

    /**
     * 客服数据
     */
    private lateinit var customerServiceViewModel: CLOSCustomerServiceViewModel

    /**
     * 评价数据
     */
    private lateinit var evaluateViewModel: CLOSOrderEvaluateViewModel

    override fun getLayoutId(): Int {
        // bindViews looks up every id in this layout. A missing id makes findViewById return null,
        // and assigning that null to a non-null property fails at runtime.
        return R.layout.clos_activity_maintenance_order_detail
    }

    /**
     * The order number must be set first. bindViews' reload listener, initViewModels' first loads
     * and several section binders all read the orderNumber field.
     */
    override fun initViews() {
        // The key must match the one written by the companion start(); a different key reads back
        // null.
        val orderNumber = intent.getStringExtra("orderNumber")
        // isNullOrBlank rejects a missing extra, an empty string and whitespace such as "  ". Each
        // of these shows a tip and closes the page.
        if (orderNumber.isNullOrBlank()) {
            Tips.show(this, "无效的订单号")
            // The return skips view binding and ViewModel setup entirely, so no observer is ever
            // registered for this instance.
            finish()
            return
        }
        // The local has been smart-cast to non-null by the check above, so it can be stored in the
        // non-null lateinit field.
        this.orderNumber = orderNumber

        // Views must be bound before the ViewModels are observed, because every observer callback
        // writes into these view fields.
        bindViews()

        initHook()

        setupToolbar()

        // This call stays last because it reads both the orderNumber field and the bound views.
        initViewModels()
    }

    private fun initHook() {
    }

    private fun setupToolbar() {
        // The ?. skips setting the title when getToolbar returns null.
        getToolbar()?.title = "订单详情"
    }

    /**
     * Each view is looked up once here. Only the QR reload listener is attached now; the other
     * click listeners are set later by the binders, once the data they need is known.
     */
    private fun bindViews() {
        orderDetailLayout = findViewById(R.id.clos_order_detail_root_layout)
        loadingView = findViewById(R.id.clos_loading_view)
        orderStatusTextView = findViewById(R.id.clos_order_detail_status_text)
        orderStatusDescriptionTextView = findViewById(R.id.clos_order_detail_status_description)
        orderStatusImageView = findViewById(R.id.clos_order_detail_status_icon)
        qrCodeLayout = findViewById(R.id.clos_order_detail_qr_code_layout)
        qrCodeImageView = findViewById(R.id.clos_order_detail_qr_code)
        qrCodeStatusTextView = findViewById(R.id.clos_order_detail_qr_code_status)
        qrCodeReloadTextView = findViewById(R.id.clos_order_detail_qr_code_reload)
        qrCodeReloadGroup = findViewById(R.id.clos_order_detail_qr_code_reload_group)
        qrCodeReloadProgressBar = findViewById(R.id.clos_order_detail_qr_code_progress)
        qrCodeTextView = findViewById(R.id.clos_order_detail_qr_code_text)
        qrCodeTimeTextView = findViewById(R.id.clos_order_detail_qr_code_time)
        qrCodeDescriptionTextView = findViewById(R.id.clos_order_detail_qr_code_description)
        serviceProviderTextView = findViewById(R.id.clos_order_detail_service_provider)
        serviceProviderGroup = findViewById(R.id.clos_order_detail_service_provider_group)
        deliveryLayout = findViewById(R.id.clos_order_detail_delivery_layout)
        deliveryToTextView = findViewById(R.id.clos_order_detail_delivery_to)
        expressClickView = findViewById(R.id.clos_order_detail_delivery_express_to_click_view)
        latestExpressTextView = findViewById(R.id.clos_order_detail_delivery_latest_express)
        latestExpressTimeTextView = findViewById(R.id.clos_order_detail_delivery_latest_express_time)
        latestExpressGroup = findViewById(R.id.clos_order_detail_delivery_latest_express_group)
        noExpressTextView = findViewById(R.id.clos_order_detail_delivery_no_express)
        deliveryReceiverTextView = findViewById(R.id.clos_order_detail_delivery_receiver)
        deliveryReceiverAddressTextView = findViewById(R.id.clos_order_detail_delivery_receiver_location)
        deliveryReceiverGroup = findViewById(R.id.clos_order_detail_delivery_receiver_group)
        deliveryTipsTextView = findViewById(R.id.clos_order_detail_delivery_tips)
        maintenanceLayout = findViewById(R.id.clos_order_detail_maintenance_layout)
        serviceItemTextView = findViewById(R.id.clos_order_detail_maintenance_service_item)
        serviceItemAmountTextView = findViewById(R.id.clos_order_detail_maintenance_service_item_amount)
        carInfoTextView = findViewById(R.id.clos_order_detail_maintenance_car_detail)
        shopImageImageView = findViewById(R.id.clos_order_detail_shop_image)
        shopNameTextView = findViewById(R.id.clos_order_detail_shop_name)
        shopOpenTimeTextView = findViewById(R.id.clos_order_detail_shop_open_time)
        shopLocationTextView = findViewById(R.id.clos_order_detail_shop_location)
        navigationTextView = findViewById(R.id.clos_order_detail_navigation)
        phoneTextView = findViewById(R.id.clos_order_detail_phone)
        deliveryGoodsContainer = findViewById(R.id.clos_order_detail_delivered_goods_container)
        deliveredGoodsGroup = findViewById(R.id.clos_order_detail_delivered_goods_group)
        noDeliveryGoodsTitleTextView = findViewById(R.id.clos_order_detail_other_goods_label)
        noDeliveryGoodsContainer = findViewById(R.id.clos_order_detail_other_goods_container)
        noDeliveryGoodsGroup = findViewById(R.id.clos_order_detail_labor_group)
        orderInfoLayout = findViewById(R.id.clos_order_detail_order_common_info_layout)
        orderNumberTextView = findViewById(R.id.clos_order_detail_order_number)
        orderTimeTextView = findViewById(R.id.clos_order_detail_order_time)
        payedTimeTextView = findViewById(R.id.clos_order_detail_pay_time)
        payedChannelTextView = findViewById(R.id.clos_order_detail_pay_way)
        deliveryWayTextView = findViewById(R.id.clos_order_detail_delivered_way)
        totalAmountTextView = findViewById(R.id.clos_order_detail_amount)
        transportationChargeTextView = findViewById(R.id.clos_order_detail_transportation_charge)
        discountTextView = findViewById(R.id.clos_order_detail_discounts_charge)
        actualPayedMoneyTextView = findViewById(R.id.clos_order_detail_actual_money)
        bottomLayout = findViewById(R.id.clos_order_detail_bottom)
        evaluateTextView = findViewById(R.id.clos_order_detail_evaluate)
        customerServiceTextView = findViewById(R.id.clos_order_detail_customer_service)

        // Reload passes the page's order number rather than anything from the QR model, so it
        // works even when the detail carried no code URL. The result comes back through the qrCode
        // and qrCodeResult observers.
        qrCodeReloadTextView.setOnClickListener {
            viewModel.refreshQrCode(orderNumber)
        }
    }

    private fun initViewModels() {
        // ViewModelProvider(this) scopes all three ViewModels to this activity, so the same
        // instances are returned across configuration changes.
        val viewModelProvider = ViewModelProvider(this)
        viewModel = viewModelProvider.get(MaintenanceOrderDetailViewModel::class.java)
        customerServiceViewModel = viewModelProvider.get(CLOSCustomerServiceViewModel::class.java)
        evaluateViewModel = viewModelProvider.get(CLOSOrderEvaluateViewModel::class.java)

        // 各种监听
        viewModel.orderDetail.observe(this, Observer {
            // A null detail is ignored, leaving whatever was bound earlier on screen.
            it ?: return@Observer
            bindOrderDetail(it)
        })
        // detailResult controls only the loading overlay and whether the root layout is visible.
        // The data itself arrives separately through orderDetail.
        viewModel.detailResult.observe(this, Observer {
            when (it) {
                is Result.Loading -> {
                    // While loading, the whole detail layout is hidden, so sections that are only
                    // partly bound are not shown.
                    loadingView.showLoading()
                    orderDetailLayout.visibility = View.GONE
                }
                // Idle is matched by equality with its singleton INSTANCE, not by type. Any Result
                // value this when does not list is ignored.
                Result.Idle.INSTANCE -> {
                    loadingView.hide()
                    orderDetailLayout.visibility = View.VISIBLE
                }
                is Result.Error -> {
                    // On error the overlay offers a retry that calls loadOrderDetail again with
                    // the same number. orderDetailLayout keeps its current visibility, which is
                    // hidden if a Loading came first.
                    loadingView.showNoNetRetry(LoadingDataTipsView.NoNetTouchListener {
                        viewModel.loadOrderDetail(orderNumber)
                    })
                }
            }
        })
        // Data from refreshQrCode goes to bindOwnerQrCode, which writes into the same image and
        // text views that bindQrCode fills from the detail.
        viewModel.qrCode.observe(this, Observer {
            it ?: return@Observer
            bindOwnerQrCode(it)
        })
        // Both Loading and Error keep the reload group visible; only the spinner differs. Hiding
        // the group after a successful load is done by loadQrImage's onFinalImageSet.
        viewModel.qrCodeResult.observe(this, Observer {
            when (it) {
                is Result.Loading -> {
                    qrCodeReloadGroup.visibility = View.VISIBLE
                    qrCodeReloadProgressBar.visibility = View.VISIBLE
                }
                is Result.Error -> {
                    qrCodeReloadProgressBar.visibility = View.GONE
                    qrCodeReloadGroup.visibility = View.VISIBLE
                }
            }
        })
        // This fills the latest-express row. bindDelivery starts the request only when the
        // delivery's expressState is "1".
        viewModel.orderExpressInfo.observe(this, Observer {
            bindExpressInfo(it.list)
        })
        // On failure the placeholder goes back to defaultExpressText, replacing the "loading" text
        // set by bindDelivery. latestExpressGroup stays hidden.
        viewModel.expressResult.observe(this, Observer {
            when (it) {
                is Result.Error -> {
                    // 暂无物流的提示应更新
                    noExpressTextView.text = defaultExpressText
                }
            }
        })
        // These two observers use NonNullObserver, and their binders take non-null models.
        customerServiceViewModel.serviceModel.observe(this, NonNullObserver {
            bindCustomerService(it)
        })
        // Evaluation data depends on bindOrderDetail, which calls triggerEvaluate once the service
        // carries an orderType.
        evaluateViewModel.evaluateModel.observe(this, NonNullObserver {
            bindEvaluate(it)
        })

        // 开始加载数据
        viewModel.loadOrderDetail(orderNumber)
        // Customer-service settings are requested right after the detail. The request is keyed by
        // the OwnerService type code, not by this order number.
        customerServiceViewModel.loadPage(OrderType.OwnerService.code)
    }

    /**
     * 绑定订单详情
     */
    private fun bindOrderDetail(model: MaintenanceOrderDetailModel) {
        // 各种绑定
        bindOrderStatus(model.status)
        // Sections handle a null part differently. The QR, delivery, goods and order-info binders
        // hide their views, while the status and service/shop binders leave their views as they
        // are.
        bindQrCode(model.code)
        bindDelivery(model.delivery)
        // The same service model feeds bindServiceAndShop (name and amount) and bindOrderInfo
        // (number, times, payment and money fields).
        bindServiceAndShop(model.service, model.carInfo, model.shop)
        bindDeliveredGoods(model.engineOil, model.noDeliveryGoods)
        bindOrderInfo(model.service)

        // 开始加载评价信息
        val orderType = model.service?.orderType
        // Evaluation is requested only when both service and its orderType are non-null. Otherwise
        // the evaluate button keeps its layout default.
        if (orderType != null) {
            evaluateViewModel.triggerEvaluate(orderNumber, orderType)
        }
    }

    /**
     * 暂无物流时的提示文字
     */
    private var defaultExpressText = "暂无物流信息"

    /**
     * 绑定订单状态
     */
    private fun bindOrderStatus(status: OrderStatus?) {
        // A null status leaves the previous text and icon in place.
        status ?: return
        orderStatusTextView.text = status.name
        orderStatusDescriptionTextView.text = status.desc
        // Each known status code picks one drawable, and 10 and 17 share the same icon. Any other
        // code gives 0.
        val icon = when (status.statusCode) {
            10, 17 -> R.drawable.clos_icon_order_status_unused
            11 -> R.drawable.clos_icon_order_status_completed
            12 -> R.drawable.clos_icon_order_status_expired
            13 -> R.drawable.clos_icon_order_status_refunding
            14 -> R.drawable.clos_icon_order_status_refunded
            15 -> R.drawable.clos_icon_order_status_waiting
            16 -> R.drawable.clos_icon_order_status_delivering
            18 -> R.drawable.clos_icon_order_status_refund_failed
            else -> 0
        }
        // Resource id 0 clears the ImageView, so an unknown status shows its name and description
        // with no icon.
        orderStatusImageView.setImageResource(icon)
    }

    /**
     * 加载二维码图片
     */
    private fun loadQrImage(url: String) {
        // Fresco's listener drives the reload controls. A failed load shows the reload group
        // without the spinner, and a successfully set final image hides both.
        val controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    // Leaving the reload text visible on failure lets the user tap it to call
                    // refreshQrCode again.
                    override fun onFailure(id: String?, t: Throwable?) {
                        qrCodeReloadGroup.visibility = View.VISIBLE
                        qrCodeReloadProgressBar.visibility = View.GONE
                    }

                    // This callback ends the loading state that the qrCodeResult observer shows,
                    // by hiding both the spinner and the reload group.
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        qrCodeReloadProgressBar.visibility = View.GONE
                        qrCodeReloadGroup.visibility = View.GONE
                    }
                })
                .setUri(url)
                .build()
        // Setting a new controller replaces the view's previous request, so a reload replaces the
        // image that was shown before.
        qrCodeImageView.controller = controller
    }

    /**
     * 绑定二维码
     */
    private fun bindQrCode(code: QRCode?) {
        // The section is shown only when isShow is exactly 1. A null code, a null isShow or any
        // other value hides the whole QR layout and skips all status handling.
        if (code == null || code.isShow == null || code.isShow != 1) {
            qrCodeLayout.visibility = View.GONE
            return
        }
        qrCodeLayout.visibility = View.VISIBLE
        // Statuses 0, 1 and 2 are handled. Any other value hides the section again right after it
        // was made visible.
        when (code.status) {
            // 正常
            0 -> {
                // With no URL, nothing is loaded; the reload group is shown so the user can
                // request a fresh code.
                if (code.codeUrl.isNullOrBlank()) {
                    qrCodeReloadGroup.visibility = View.VISIBLE
                } else {
                    // The !! is covered by the isNullOrBlank check above, since the compiler does
                    // not smart-cast this model property.
                    loadQrImage(code.codeUrl!!)
                }
                if (code.codeText.isNullOrBlank()) {
                    qrCodeTextView.visibility = View.GONE
                } else {
                    qrCodeTextView.text = code.codeText
                    qrCodeTextView.visibility = View.VISIBLE
                }
                qrCodeStatusTextView.visibility = View.GONE

                // A missing count defaults to 1. With total at 1, the check below fails and the
                // usage line is hidden; for example total=null and left=3 shows nothing.
                val total = code.total ?: 1
                val left = code.left ?: 1

                if (total > 1) {
                    // For example, left=2 and total=5 show the remaining-uses line with 2 and 5
                    // filled in.
                    qrCodeDescriptionTextView.text = "剩余可使用${left}次(共${total}次)"
                    qrCodeDescriptionTextView.visibility = View.VISIBLE
                } else {
                    qrCodeDescriptionTextView.visibility = View.GONE
                }

                // Only a usable code shows the provider row. The used and expired branches hide
                // it.
                if (!code.providerName.isNullOrBlank()) {
                    serviceProviderTextView.text = code.providerName
                    serviceProviderGroup.visibility = View.VISIBLE
                } else {
                    serviceProviderGroup.visibility = View.GONE
                }

                if (code.expireTime.isNullOrBlank()) {
                    qrCodeTimeTextView.visibility = View.GONE
                } else {
                    // expireTime is appended exactly as received, with no date parsing or
                    // reformatting.
                    qrCodeTimeTextView.text = "有效期至：" + code.expireTime
                    qrCodeTimeTextView.visibility = View.VISIBLE
                }
            }

            // 已使用
            1 -> {
                // A used code swaps the remote image for a local placeholder drawable and shows a
                // status label instead of the code text.
                qrCodeImageView.setActualImageResource(R.drawable.clos_qr_code_placeholder)
                qrCodeTextView.visibility = View.GONE
                qrCodeStatusTextView.text = "已使用"
                qrCodeStatusTextView.visibility = View.VISIBLE
                qrCodeDescriptionTextView.text = "感谢您的支持，满意的话记得常来哦"
                serviceProviderGroup.visibility = View.GONE
            }

            // 已过期
            2 -> {
                // An expired code gets the same placeholder and label handling as a used one, but
                // with a different label. The description text is left unchanged.
                qrCodeImageView.setActualImageResource(R.drawable.clos_qr_code_placeholder)
                qrCodeTextView.visibility = View.GONE
                qrCodeStatusTextView.text = "已过期"
                qrCodeStatusTextView.visibility = View.VISIBLE
                serviceProviderGroup.visibility = View.GONE
            }

            // 异常
            else -> {
                // The section was made visible above and is hidden again here for any unknown
                // status.
                qrCodeLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 绑定二维码
     */
    private fun bindOwnerQrCode(model: CLOSOwnerServiceQRCodeModel) {
        // Both URL and text are required. If either is blank, the reload group stays visible so
        // the user can retry, and the current image and text are kept.
        if (model.codeUrl.isNullOrBlank() || model.codeText.isNullOrBlank()) {
            qrCodeReloadGroup.visibility = View.VISIBLE
            return
        }
        // The reload group is hidden only later, when loadQrImage's listener reports that the new
        // image is set.
        loadQrImage(model.codeUrl!!)
        qrCodeTextView.text = model.codeText
    }

    /**
     * 绑定配送
     */
    private fun bindDelivery(delivery: OrderDeliveryModel?) {
        // With no delivery data the whole card is hidden, and the express request is never
        // started.
        if (delivery == null) {
            deliveryLayout.visibility = View.GONE
            return
        }
        deliveryLayout.visibility = View.VISIBLE

        // A null or blank title falls back to a fixed label.
        deliveryToTextView.text = if (delivery.title.isNullOrBlank()) "配送详情" else delivery.title
        if (!delivery.defaultInfo.isNullOrBlank()) {
            // Must be set before loadOrderExpress is called below, because the express observers
            // read this shared text when a request fails or returns nothing.
            defaultExpressText = delivery.defaultInfo!!
        }

        // Only the exact string "1" starts an express lookup. Any other value, including null,
        // shows the placeholder text right away.
        if (delivery.expressState == "1") {
            // 请求物流
            latestExpressGroup.visibility = View.GONE
            noExpressTextView.visibility = View.VISIBLE
            noExpressTextView.text = "正在加载物流信息..."

            // The click area gets a listener only when the detail URL is non-blank. It opens the
            // URL through the AppCourierClient module with an empty third argument.
            if (!delivery.expressDetailUrl.isNullOrBlank()) {
                expressClickView.setOnClickListener {
                    // 跳转到物流详情页
                    CourierManager.getInstance()
                            .getModule(AppCourierClient::class.java)
                            .openUrl(this, delivery.expressDetailUrl, "")
                }
            }

            // Starts the express request. Its result reaches bindExpressInfo, or the error branch
            // of the expressResult observer.
            viewModel.loadOrderExpress(orderNumber)
        } else {
            latestExpressGroup.visibility = View.GONE
            noExpressTextView.visibility = View.VISIBLE
            noExpressTextView.text = defaultExpressText
        }

        if (delivery.receiverInfo == null) {
            deliveryReceiverGroup.visibility = View.GONE
        } else {
            // A missing name or phone becomes an empty string. For example, name "A" with a null
            // phone shows "A" followed by the two separating spaces.
            deliveryReceiverTextView.text = ((delivery.receiverInfo!!.name
                    ?: "") + "  " + (delivery.receiverInfo!!.phone ?: ""))
            deliveryReceiverAddressTextView.text = delivery.receiverInfo!!.address
            deliveryReceiverGroup.visibility = View.VISIBLE
        }

        // Turns tips into a colour and text pair, or into (null, null) when tips is absent, so the
        // checks below handle both cases the same way.
        val (tipsColor, tipsText) = delivery.tips?.let {
            it.color to it.text
        } ?: (null to null)

        // Blank or missing tip text hides the line, whatever the colour.
        if (tipsText.isNullOrBlank()) {
            deliveryTipsTextView.visibility = View.GONE
        } else {
            deliveryTipsTextView.text = tipsText
            if (!tipsColor.isNullOrBlank()) {
                // runCatching absorbs the IllegalArgumentException that Color.parseColor throws
                // for an unknown format, keeping the current text colour. Forms such as "#RRGGBB"
                // or "#AARRGGBB" parse.
                kotlin.runCatching {
                    deliveryTipsTextView.setTextColor(Color.parseColor(tipsColor))
                }
            }
            deliveryTipsTextView.visibility = View.VISIBLE
        }
    }

    /**
     * 绑定物流信息
     */
    private fun bindExpressInfo(list: List<OrderExpressModel>?) {
        // Only the first entry of a non-empty list is shown as the latest express update.
        if (!list.isNullOrEmpty()) {
            latestExpressTextView.text = list[0].desc
            // A null time leaves the time view with whatever text it had before.
            list[0].time?.let {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // The time is multiplied by 1000, so it is treated as epoch seconds. For example,
                // 1600000000 becomes 1600000000000 ms and is formatted in the device's default
                // locale and time zone.
                latestExpressTimeTextView.text = sdf.format(Date(it * 1000))
            }
            latestExpressGroup.visibility = View.VISIBLE
            noExpressTextView.visibility = View.GONE
        } else {
            // An empty or null list keeps the latest row hidden and the placeholder visible; only
            // the placeholder text is updated.
            noExpressTextView.text = defaultExpressText
        }
    }

    /**
     * 绑定服务项目、车辆和店铺信息
     */
    private fun bindServiceAndShop(service: OrderedMaintenanceServiceModel?, carInfo: OrderCarInfoModel?, shop: ShopDetailModel?) {
        // A null service, car or shop leaves those views with their existing content. Nothing is
        // hidden here.
        if (service != null) {
            serviceItemTextView.text = service.serviceName
            if (service.serviceAmount != null) {
                // The amount gets an "x" prefix, so 2 shows "x2". A null amount leaves the view
                // untouched.
                serviceItemAmountTextView.text = "x${service.serviceAmount}"
            }
        }
        if (carInfo != null) {
            carInfoTextView.text = carInfo.carModelName
        }
        if (shop != null) {
            // A blank image URL hides the view; the else branch only sets the URI.
            if (shop.shopImage.isNullOrBlank()) {
                shopImageImageView.visibility = View.GONE
            } else {
                shopImageImageView.setImageURI(shop.shopImage)
            }
            shopNameTextView.text = shop.shopName
            shopOpenTimeTextView.text = "营业时间: " + shop.openTime
            shopLocationTextView.text = shop.address
            // Navigation needs both coordinates. Latitude and longitude go into a geo URI, so lat
            // "31.2" and lng "121.5" give "geo:31.2,121.5", which is handed to whatever app
            // handles ACTION_VIEW.
            if (!shop.lat.isNullOrBlank() && !shop.lng.isNullOrBlank()) {
                navigationTextView.setOnClickListener {
                    // 打开地图导航到店铺
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${shop.lat},${shop.lng}")))
                }
            }
            if (!shop.phone.isNullOrBlank()) {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, just as
                // dialPhone does with ACTION_DIAL.
                phoneTextView.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:${shop.phone}"))
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 绑定商品信息
     */
    private fun bindDeliveredGoods(engineOil: List<CLOSMotorOilModel>?, noDeliveryGoodsModel: OrderNoDeliveryGoodsModel?) {
        // 配送的商品（即机油）
        if (engineOil == null) {
            // A null oil list hides only the container. deliveredGoodsGroup keeps its current
            // visibility.
            deliveryGoodsContainer.visibility = View.GONE
        } else {
            // Existing rows are cleared first, so binding a new detail does not add a second copy
            // of every row.
            deliveryGoodsContainer.removeAllViews()
            deliveryGoodsContainer.visibility = View.VISIBLE
            // Each oil item becomes one inflated row, added in list order.
            engineOil.forEachIndexed { i, item ->
                val row = inflateOilItem(item, deliveryGoodsContainer)
                // The first row's top margin is set to 0 so the list starts flush with its
                // container; later rows keep the margin from the row layout. The cast works
                // because inflateOilItem inflates against this LinearLayout.
                if (i == 0) {
                    val params = row.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = 0
                    row.layoutParams = params
                }
                deliveryGoodsContainer.addView(row)
            }
        }

        // 未配送的商品
        if (noDeliveryGoodsModel == null || noDeliveryGoodsModel.goods.isNullOrEmpty()) {
            // A null model, a null goods list and an empty goods list all hide the group.
            noDeliveryGoodsGroup.visibility = View.GONE
        } else {
            noDeliveryGoodsGroup.visibility = View.VISIBLE
            noDeliveryGoodsContainer.removeAllViews()
            noDeliveryGoodsTitleTextView.text = noDeliveryGoodsModel.title
            // The !! is covered by the isNullOrEmpty check above. The first row is made flush in
            // the same way as the oil rows.
            noDeliveryGoodsModel.goods!!.forEachIndexed { index: Int, item: OrderNoDeliveryGoodModel ->
                val row = inflateNoDeliveryGoodItem(item, noDeliveryGoodsContainer)
                if (index == 0) {
                    val params = row.layoutParams as LinearLayout.LayoutParams
                    params.topMargin = 0
                    row.layoutParams = params
                }
                noDeliveryGoodsContainer.addView(row)
            }
        }
    }

    /**
     * 绑定机油的详情
     */
    private fun inflateOilItem(item: CLOSMotorOilModel, container: ViewGroup): View {
        // Inflating with the container as parent and attachToRoot false gives the row LinearLayout
        // params but leaves adding it to the caller.
        val row = LayoutInflater.from(this).inflate(R.layout.clos_row_maintenance_order_detail_oil_item, container, false)
        row.findViewById<SimpleDraweeView>(R.id.clos_engine_oil_item_image)
                .setImageURI(item.motorOilImage)
        row.findViewById<TextView>(R.id.clos_engine_oil_item_name).text = item.title
        row.findViewById<TextView>(R.id.clos_engine_oil_item_tag).let {
            // Each optional attribute view is hidden when its value is blank. Otherwise it is
            // filled in and keeps the visibility set in the layout.
            if (item.tag.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.text = item.tag
            }
        }
        row.findViewById<TextView>(R.id.clos_engine_oil_item_type).let {
            if (item.type.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.text = item.type
            }
        }
        row.findViewById<TextView>(R.id.clos_engine_oil_item_capacity).let {
            if (item.volume.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                // volume gets an "L" suffix, so "4" shows "4L".
                it.text = item.volume + "L"
            }
        }
        row.findViewById<TextView>(R.id.clos_engine_oil_item_viscosity).let {
            if (item.viscosity.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.text = item.viscosity
            }
        }
        row.findViewById<TextView>(R.id.clos_engine_oil_item_api_level).let {
            if (item.level.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.text = item.level
            }
        }
        // Sale price is shown as sent. The original price has the strike-through flag OR-ed into
        // its existing paint flags, so other flags are kept.
        row.findViewById<TextView>(R.id.clos_engine_oil_item_selling_price).text = item.salePrice
        row.findViewById<TextView>(R.id.clos_engine_oil_item_marked_price).apply {
            text = item.originalPrice
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        row.findViewById<TextView>(R.id.clos_engine_oil_item_amount).let {
            if (item.amount == null) {
                it.visibility = View.GONE
            } else {
                // The count gets an "x" prefix, so 1 shows "x1". A null amount hides the view.
                it.text = "x" + item.amount
            }
        }
        return row
    }


    /**
     * 绑定未配送的商品
     */
    private fun inflateNoDeliveryGoodItem(item: OrderNoDeliveryGoodModel, container: ViewGroup): View {
        // Fills a goods row the same way inflateOilItem does, with fewer fields.
        val row = LayoutInflater.from(this).inflate(R.layout.clos_row_maintenance_order_detail_no_delivery_goods_item, container, false)
        row.findViewById<TextView>(R.id.clos_order_detail_no_delivery_goods_name).text = item.name
        row.findViewById<TextView>(R.id.clos_order_detail_no_delivery_goods_selling_price).text = item.sellingPrices
        row.findViewById<TextView>(R.id.clos_order_detail_no_delivery_goods_marked_price).apply {
            text = item.markedPrice
            // The flag is OR-ed in, so the marked price is struck through and the view's other
            // paint flags are kept.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        row.findViewById<SimpleDraweeView>(R.id.clos_order_detail_no_delivery_goods_image).let {
            // A blank image hides the picture for this row only.
            if (item.image.isNullOrBlank()) {
                it.visibility = View.GONE
            } else {
                it.setImageURI(item.image)
            }
        }
        row.findViewById<TextView>(R.id.clos_order_detail_no_delivery_goods_cost_amount).let {
            if (item.amount == null) {
                it.visibility = View.GONE
            } else {
                it.text = "x" + item.amount
            }
        }
        return row
    }

    /**
     * 绑定公共订单信息
     */
    private fun bindOrderInfo(service: OrderedMaintenanceServiceModel?) {
        // Without a service model the whole order-info block is hidden.
        if (service == null) {
            orderInfoLayout.visibility = View.GONE
            return
        }
        orderInfoLayout.visibility = View.VISIBLE

        // Falls back to the number the page was opened with when the model has none, so this line
        // is never empty.
        var orderCode = service.orderNumber
        if (orderCode.isNullOrBlank()) {
            orderCode = this.orderNumber
        }
        val orderNumberStr = SpannableString("订单编号: $orderCode")
        // The span covers indices 0 to 5: the four label characters and the colon, not the space
        // after it. Each label below is also four characters plus a colon, so the same range fits;
        // a longer label would need a new end index.
        orderNumberStr.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.cl_assistant_text_color, null)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        orderNumberTextView.text = orderNumberStr

        // Each optional line is hidden when its value is blank. A shown line gets a five-character
        // label with the same coloured span.
        if (service.orderTime.isNullOrBlank()) {
            orderTimeTextView.visibility = View.GONE
        } else {
            val orderTimeStr = SpannableString("下单时间: " + service.orderTime)
            orderTimeStr.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.cl_assistant_text_color, null)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            orderTimeTextView.text = orderTimeStr
        }

        if (service.payedTime.isNullOrBlank()) {
            payedTimeTextView.visibility = View.GONE
        } else {
            val payedTimeStr = SpannableString("支付时间: " + service.payedTime)
            payedTimeStr.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.cl_assistant_text_color, null)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            payedTimeTextView.text = payedTimeStr
        }

        if (service.payType.isNullOrBlank()) {
            payedChannelTextView.visibility = View.GONE
        } else {
            val payTypeStr = SpannableString("支付方式: " + service.payType)
            payTypeStr.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.cl_assistant_text_color, null)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            payedChannelTextView.text = payTypeStr
        }

        if (service.deliveredWay.isNullOrBlank()) {
            deliveryWayTextView.visibility = View.GONE
        } else {
            val deliverWayStr = SpannableString("配送方式: " + service.deliveredWay)
            deliverWayStr.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.cl_assistant_text_color, null)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            deliveryWayTextView.text = deliverWayStr
        }

        if (service.productMoney == null) {
            totalAmountTextView.visibility = View.GONE
        } else {
            // The amount goes through the clos_money_unit format string resource, with
            // productMoney as its argument.
            totalAmountTextView.text = getString(R.string.clos_money_unit, service.productMoney)
        }

        if (service.transportMoney == null) {
            transportationChargeTextView.visibility = View.GONE
        } else {
            // Transport and discount use fixed patterns, so a transportMoney of 5 shows "+ ¥5" and
            // a discount of 3 shows "- ¥3".
            transportationChargeTextView.text = String.format("+ ¥%s", service.transportMoney)
        }

        if (service.discountsMoney == null) {
            discountTextView.visibility = View.GONE
        } else {
            discountTextView.text = String.format("- ¥%s", service.discountsMoney)
        }

        if (service.actualPayMoney == null) {
            actualPayedMoneyTextView.visibility = View.GONE
        } else {
            val actualPayedMoneyStr = SpannableString(getString(R.string.clos_money_unit, service.actualPayMoney))
            // AbsoluteSizeSpan(18, true) sets 18dp over the whole string, so the amount actually
            // paid is drawn larger than the other amounts.
            actualPayedMoneyStr.setSpan(AbsoluteSizeSpan(18, true), 0, actualPayedMoneyStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            actualPayedMoneyTextView.text = actualPayedMoneyStr
        }
    }

    /**
     * 绑定客服信息
     */
    private fun bindCustomerService(model: CLOSCustomerServiceModel) {
        // There are four cases. Phone and link together give a chooser dialog; a phone alone
        // dials; a link alone opens the URL; neither hides the button. bottomLayout is shown in
        // the first three cases, and in the last it keeps the state that bindEvaluate may have
        // set.
        if (!model.phone.isNullOrBlank() && !model.link.isNullOrBlank()) {
            bottomLayout.visibility = View.VISIBLE
            customerServiceTextView.visibility = View.VISIBLE
            customerServiceTextView.setOnClickListener {
                AlertDialog.Builder(this)
                        .setItems(arrayOf("在线客服", "电话客服")) { dialog, which ->
                            when (which) {
                                // Index 0 is the online entry and 1 the phone entry, matching the
                                // items array. The !! relies on the check made when the listener
                                // was set, on the same model.
                                0 -> this.openServiceUrl(model.link!!)
                                1 -> this.dialPhone(model.phone!!)
                            }
                            dialog.dismiss()
                        }
                        .show()
            }
        } else if (!model.phone.isNullOrBlank()) {
            bottomLayout.visibility = View.VISIBLE
            customerServiceTextView.visibility = View.VISIBLE
            customerServiceTextView.setOnClickListener {
                this.dialPhone(model.phone!!)
            }
        } else if (!model.link.isNullOrBlank()) {
            bottomLayout.visibility = View.VISIBLE
            customerServiceTextView.visibility = View.VISIBLE
            customerServiceTextView.setOnClickListener {
                this.openServiceUrl(model.link!!)
            }
        } else {
            customerServiceTextView.visibility = View.GONE
        }
    }

    /**
     * 打开服务URL
     */
    private fun openServiceUrl(url: String) {
        // Splitting on a literal "?" gives the base URL at index 0 and the query at index 1. A
        // udesk link with no "?" yields a one-element list, and an empty query is passed on
        // instead.
        val params = url.split("\\?".toRegex())
        // Only the user's uid and nick from AccountManager are filled in. The order fields are
        // null and the status is 0, so this request carries no data about this order.
        val request = KefuRequest(
                uid = AccountManager.getUid(this),
                carid = AccountManager.getNick(this),
                orderNum = null,
                carUserId = null,
                orderType = OrderType.OwnerService,
                servicePart = null,
                orderDetailData = null,
                orderStatus = 0
        )
        // A link containing "udesk" is rebuilt by UdeskUrlBuilder from the request and the query
        // part; for example, "base?a=1" passes "a=1". Any other link opens unchanged.
        CourierManager.getInstance()
                .getModule(AppCourierClient::class.java)
                .openUrl(this, if (url.contains("udesk")) UdeskUrlBuilder.buildUrl(this, request, params.getOrElse(1) { "" }) else url, "")
    }

    /**
     * 打电话
     */
    private fun dialPhone(phone: String) {
        // ACTION_DIAL only fills the number into the dialer and does not place the call, so no
        // call permission is needed.
        val i = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
    }

    /**
     * 绑定评价
     */
    private fun bindEvaluate(model: CLOSOrderEvaluateModel) {
        // The button is shown only when isShow is "1". Otherwise only the evaluate view is hidden,
        // and bottomLayout keeps whatever bindCustomerService set.
        if (model.isShow != "1") {
            evaluateTextView.visibility = View.GONE
        } else {
            bottomLayout.visibility = View.VISIBLE
            evaluateTextView.visibility = View.VISIBLE
            // A state other than "1" shows the already-evaluated label. State "1" shows the
            // to-evaluate label and sets a click listener. In both cases non-blank server content
            // replaces the default label.
            if (model.state != "1") {
                evaluateTextView.text = if (model.content.isNullOrBlank()) "已评价" else model.content
            } else {
                evaluateTextView.text = if (model.content.isNullOrBlank()) "去评价" else model.content
                evaluateTextView.setOnClickListener {

                }
            }
        }
    }

    /**
     * 启动器
     */
    companion object {

        /**
         * Puts the number under the same key that initViews reads. A blank number makes the page
         * show a tip and close right away.
         */
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, CLOSMaintenanceOrderDetailActivity::class.java)
            intent.putExtra("orderNumber", orderNumber)
            context.startActivity(intent)
        }

    }

}
