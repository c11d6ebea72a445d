/*
 * Shows the payment-success screen for one order, built from the order number, order type and
 * amount passed in the launching Intent. initViews validates those extras, finishes early if any
 * is missing, then binds views, fills the amount, wires the two buttons and loads an optional
 * banner. The banner comes from CLOSOperationViewModel: the observer shows the first returned
 * item's image, sizes it to the image's aspect ratio and opens its link on tap. Launcher.start is
 * the entry point and writes the same extra keys that initViews reads.
 */
package com.dratetia.module.ownservice.ui.paycomplete

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dratetia.libraries.clui.tips.Tips
import cn.branonex.clbussinesscommon.core.EventTracker
import com.dratetia.module.base.ui.CLOSBaseActivity
import com.dratetia.module.base.ui.gradient.SlantedGradientDrawable
import com.dratetia.module.maintain.ui.orderdetail.CLOSMaintenanceOrderDetailActivity
import com.dratetia.module.ownservice.R
import com.dratetia.module.ownservice.ui.orderdetail.CLOSOwnerServiceOrderDetailActivity
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSOperationViewModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/**
 * 支付完成界面
 *
 */
class CLOSPayCompleteActivity : CLOSBaseActivity() {
    /**
     * Copied from the Intent in initViews; read later by the click listeners for navigation and
     * the amount label.
     */
    private lateinit var orderNumber: String
    private var orderType = -1
    private var money = 0.0

    private val layoutId: Int = R.layout.clos_activity_pay_completed
    private lateinit var payViewModel: CLOSPayCompleteViewModel
    private lateinit var operationViewModel: CLOSOperationViewModel
    override fun getLayoutId() = layoutId
    private lateinit var topBackgroundView: View
    private lateinit var moneyTextView: TextView
    private lateinit var checkOrderTextView: TextView
    private lateinit var continueTextView: TextView
    private lateinit var bannerImageView: SimpleDraweeView

    /**
     * Sentinels: -1 for orderType and -1.0 for money, the defaults passed to getIntExtra and
     * getDoubleExtra, mark a missing extra.
     */
    override fun initViews() {
        val bundle = intent
        val orderNumber = bundle.getStringExtra("orderNumber")
        val orderType = bundle.getIntExtra("orderType", -1)
        val money = bundle.getDoubleExtra("money", -1.0)
        // A genuine amount of exactly -1.0 or type of -1 is treated the same as a missing extra,
        // so the screen closes with a tip instead of showing it.
        if (orderNumber.isNullOrBlank() || orderType == -1 || money == -1.0) {
            Tips.show(this@CLOSPayCompleteActivity, "无效的订单, 请去订单列表中查看")
            finish()
            return
        }
        this.orderNumber = orderNumber
        this.orderType = orderType
        this.money = money
        // findViews must run first, because setupClickListeners and the banner observer use the
        // lateinit view fields, which would throw if read before assignment.
        findViews()
        setupToolbarTitle()
        setupClickListeners()
        setupViewModels()
    }

    private fun setupViewModels() {
        val viewModelProvider = ViewModelProvider(this)
        payViewModel = viewModelProvider.get(CLOSPayCompleteViewModel::class.java)
        operationViewModel = viewModelProvider.get(CLOSOperationViewModel::class.java)

        operationViewModel.operationModel.observe(this, Observer {
            // Only the first list item is used; a null result, an empty list or a blank content
            // hides the banner entirely.
            val operationModel = it?.list?.getOrNull(0)
            if (operationModel == null || operationModel.content.isNullOrBlank()) {
                bannerImageView.visibility = View.GONE
            } else {
                val bannerImgController = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                            // Runs once the image has loaded, so the real pixel size is known; the
                            // height is then set from the available width to keep the aspect
                            // ratio. Example: screen width 1080 and a 96 returned by
                            // dpToPxFloat(32f) give 984; a 750×300 image has ratio 0.4, giving
                            // 393.6, truncated to 393.
                            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                                imageInfo?.let {
                                    val params = bannerImageView.layoutParams as ConstraintLayout.LayoutParams
                                    val screenWidth = resources.displayMetrics.widthPixels
                                    val realWidth = screenWidth - DensityUtils.dpToPxFloat(32f)
                                    val ratio = imageInfo.height.toFloat() / imageInfo.width
                                    val realHeight = realWidth * ratio
                                    params.height = realHeight.toInt()
                                    bannerImageView.layoutParams = params
                                }
                            }
                        })
                        .setUri(operationModel.content)
                        .build()
                bannerImageView.controller = bannerImgController
                bannerImageView.visibility = View.VISIBLE
                // Without a non-blank url no click listener is set, so the banner is display-only.
                if (!operationModel.url.isNullOrBlank()) {
                    bannerImageView.setOnClickListener {
                        CourierManager.getInstance().getModule(AppCourierClient::class.java).openUrl(it.context, operationModel.url, "")
                    }
                }
            }
        })
        // The key passed here selects which operation content this screen receives; the observer
        // above handles the result.
        operationViewModel.loadOperation("chezhu_pay_success")
    }

    private fun setupClickListeners() {
        // Fills the amount through a format resource, using the money already checked in
        // initViews.
        moneyTextView.text = getString(R.string.clos_money_unit_float, money)
        checkOrderTextView.setOnClickListener {
            // Types 63 to 65 and any unlisted type open the owner-service order detail with the
            // type; only 66 opens the maintenance detail, which takes just the order number.
            when (orderType) {
                63,
                64,
                65
                -> {
                    CLOSOwnerServiceOrderDetailActivity.start(it.context, orderNumber, orderType)
                }
                66 -> {
                    CLOSMaintenanceOrderDetailActivity.start(it.context, orderNumber)
                }
                else -> {
                    CLOSOwnerServiceOrderDetailActivity.start(it.context, orderNumber, orderType)
                }
            }
            // The event is recorded after the detail screen is started, and this screen stays
            // open, unlike the continue button, which finishes it.
            EventTracker.trackEvent(it.context, "CZFW_ZHIFU1.0", "支付成功_查看订单点击")
        }
        continueTextView.setOnClickListener {
            EventTracker.trackEvent(it.context, "CZFW_ZHIFU1.0", "支付成功_继续浏览点击")
            finish()
        }
    }

    private fun findViews() {
        topBackgroundView = findViewById(R.id.clos_pay_complete_top_bg)
        moneyTextView = findViewById(R.id.clos_pay_complete_money)
        checkOrderTextView = findViewById(R.id.clos_pay_complete_check_order)
        continueTextView = findViewById(R.id.clos_pay_complete_continue)
        bannerImageView = findViewById(R.id.clos_pay_complete_banner)

        // Gives the top area a slanted two-colour blue gradient over white.
        topBackgroundView.background = SlantedGradientDrawable(
                intArrayOf(
                        ResourcesCompat.getColor(resources, R.color.cl_blue, null),
                        Color.parseColor("#5799F5")),
                Color.WHITE,
                SlantedGradientDrawable.Gravity.Bottom,
                0.4f)
    }

    private fun setupToolbarTitle() {
        toolbar?.title = "支付成功"
    }

    /**
     * The extra keys written here must match those read in initViews, or the screen treats the
     * order as invalid and closes.
     */
    companion object Launcher {
        fun start(context: Context, orderNumber: String, money: Double, orderType: Int) {
            val intent = Intent(context, CLOSPayCompleteActivity::class.java)
            intent.putExtra("orderNumber", orderNumber)
            intent.putExtra("money", money)
            intent.putExtra("orderType", orderType)
            context.startActivity(intent)
        }
    }

}
