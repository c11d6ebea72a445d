/*
 * Shows one shop's detail page. It reads the shop id and display options from the launching
 * intent, asks two view models for the shop and for customer-service contacts, and fills the page
 * when their LiveData observers fire. Shop data goes through showShopDetail, which fills the
 * images, status, rating, address, phone and navigation sections and then, unless services are
 * switched off, builds category tabs whose tags hold each category's service list. Service rows
 * come from a pool of recycled holders. Tapping a row sets selectedService and the bottom pay bar,
 * and the buy button sends that selection through an optional login to either an external link or
 * the order screen.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Pools
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.branonex.common.account.user.AccountManager
import cn.branonex.clbussinesscommon.core.AspectRatioHelper
import com.dratetia.architecture.livedata.NonNullObserver
import com.dratetia.libraries.clui.indicator.CLPagerAdapter
import com.dratetia.libraries.clui.indicator.CLPagerIndicator
import com.dratetia.libraries.clui.tab.TabLayout
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.viewpager.CLAutoViewPager
import cn.branonex.clbussinesscommon.core.EventTracker
import com.dratetia.module.base.common.misc.KefuRequest
import com.dratetia.module.base.common.misc.OrderType
import com.dratetia.module.base.common.misc.UdeskUrlBuilder
import com.dratetia.module.base.model.ShopDetailModel
import com.dratetia.module.base.model.ShopServiceModel
import com.dratetia.module.base.ui.CLOSBaseActivity
import com.dratetia.module.ownservice.R
import com.dratetia.module.ownservice.api.NetworkStatus
import com.dratetia.module.ownservice.model.CLOSCustomerServiceModel
import com.dratetia.module.ownservice.ui.order.CLOSCreateOrderActivity
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSCustomerServiceViewModel
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierData
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.callback.CourierRegistrar
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.http.GsonProvider
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.JsonObject
import com.google.android.material.tabs.TabLayout as MaterialTabLayout

/**
 * Views are looked up once in bindViews, and every later method assumes they are already assigned,
 * so initViews must bind before any data arrives.
 */
class CLOSShopDetailActivity : CLOSBaseActivity() {

    /**
     * Layout inflated by the base activity; every view id looked up in bindViews must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.clos_activity_shop_detail

    companion object {

        /**
         * Only shopId is required: a blank id makes initViews show a tip and close the page.
         * categoryId picks the service to preselect, and showShopService=false hides the whole
         * service and buy section.
         */
        fun launch(
            context: Context,
            shopId: String,
            shopName: String?,
            categoryId: String? = null,
            showShopService: Boolean = true
        ) {
            // The extra keys written here must match the ones read back in initViews.
            val intent = Intent(context, CLOSShopDetailActivity::class.java)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shopName", shopName)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("showShopService", showShopService)
            context.startActivity(intent)
        }

    }

    /**
     * Holds up to 10 service row holders taken off screen when a category is redrawn; rows beyond
     * that are dropped and inflated again later. No locking is used, and it is only touched from
     * populateServices and obtainServiceHolder.
     */
    private val servicePool by lazy(LazyThreadSafetyMode.NONE) { Pools.SimplePool<ServiceItemHolder>(10) }
    /**
     * Created on first use in setupViewModel; it supplies the phone and link shown behind the
     * customer-service button.
     */
    private val customerServiceViewModel by lazy { ViewModelProvider(this).get(CLOSCustomerServiceViewModel::class.java) }

    /**
     * Shows loading and error states; tapping it retries loadShop.
     */
    private lateinit var pageAlertView: LoadingDataTipsView

    private lateinit var shopDetailLayout: View
    private lateinit var shopImageViewPager: CLAutoViewPager
    private lateinit var shopImageIndicator: CLPagerIndicator
    private lateinit var shopStateTextView: TextView
    private lateinit var shopTagTextView: TextView
    private lateinit var shopBanner: SimpleDraweeView
    private lateinit var shopNameTextView: TextView
    private lateinit var ratingAndSalesVolumeTextView: TextView
    private lateinit var serviceTagsContainer: RecyclerView
    private lateinit var middleDividerView: View
    private lateinit var phoneImageView: ImageView
    private lateinit var navigationImageView: ImageView
    private lateinit var navigationAndPhoneDivider: View
    private lateinit var addressTextView: TextView

    private lateinit var shopServiceLabelTextView: TextView
    private lateinit var categoryTabLayout: TabLayout
    private lateinit var servicesContainer: LinearLayout
    private lateinit var buyLayout: View
    private lateinit var buyTextView: TextView
    private lateinit var customServiceView: TextView
    private lateinit var payMoneyTextView: TextView
    private lateinit var payServiceNameTextView: TextView
    private lateinit var promptTextView: TextView
    private lateinit var payCoupon: TextView
    private lateinit var operationView: OperationView

    private lateinit var adapter: ShopImagePagerAdapter
    private lateinit var tagsAdapter: ShopTagsAdapter
    private lateinit var viewModel: CLOSShopDetailViewModel

    /**
     * Set from the intent in initViews and sent with loadShop, the buy JSON and tracking events.
     */
    private lateinit var shopId: String
    /**
     * May start blank when the caller passes no name; showShopDetail then fills it from the loaded
     * shop and refreshes the toolbar title.
     */
    private lateinit var shopName: String
    /**
     * Compared with each service id to choose the preselected category and service.
     */
    private var categoryId: String? = null
    /**
     * Service currently shown in the pay bar; buyService does nothing while it is null, and
     * populateServices uses it to restore the highlighted row.
     */
    private var selectedService: ShopServiceModel? = null
    /**
     * Latest loaded shop, read by the buy button for its state and by buyService for city and
     * district.
     */
    private var shopDetail: ShopDetailModel? = null
    /**
     * Mirrors the intent flag; once false, the service part of showShopDetail is skipped entirely.
     */
    private var showShopService = true

    /**
     * Fills the whole page from one shop model, section by section, and hides any section whose
     * data is blank. It only ever hides views and never shows them again, so it depends on running
     * once per page. The service section runs last and is skipped when showShopService is false.
     */
    private fun showShopDetail(shop: ShopDetailModel) {
        this.shopDetail = shop
        shopDetailLayout.isVisible = true

        // 门店图片
        val shopImageList = shop.shopImageList
        // The image list wins over the single shopImage; with neither, the adapter keeps its
        // current (initially empty) images and the pager shows no pages.
        if (!shopImageList.isNullOrEmpty()) {
            adapter.setImages(shopImageList)
        } else {
            val shopImage = shop.shopImage
            if (!shopImage.isNullOrBlank()) {
                adapter.setImages(listOf(shopImage))
            }
        }
        // The indicator reads getRealCount from the pager adapter, so it has to be refreshed after
        // the images change.
        shopImageIndicator.notifyDataSetChanged()

        // 门店状态
        if (shop.shopState != 2) {
            // Status text is only filled for shop state 2; any other state leaves it without text.
            shopStateTextView.text = ""
        } else {
            // 营业中
            val openTime = shop.openTime
            if (!openTime.isNullOrBlank()) {
                shopStateTextView.text = "${shop.openTime}"
            } else {
                shopStateTextView.isVisible = false
            }
        }

        // 门店名称
        shopNameTextView.text = shop.shopName
        // The title is replaced only when the caller passed no name, so a name given at launch
        // wins over the server name.
        if (shopName.isBlank() && !shop.shopName.isNullOrBlank()) {
            shopName = shop.shopName
            updateToolbarTitle()
        }

        // 门店Banner
        val banner = shop.banner
        if (banner != null) {
            // Sizes the banner image height from the image data and the screen width in pixels.
            AspectRatioHelper.applyRatioHeight(banner.img, shopBanner, resources.displayMetrics.widthPixels)
            // The click only opens something when the banner has a link; the courier module is
            // null-checked before use.
            shopBanner.setOnClickListener {
                val link = banner.link
                if (link != null) {
                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                        ?.openUrl(this, link, "")
                }
            }
        }
        // The middle divider and the banner are mutually exclusive: exactly one of them is
        // visible.
        middleDividerView.isVisible = banner == null
        shopBanner.isVisible = banner != null

        // 门店标签
        if (!shop.shopTag.isNullOrBlank()) {
            shopTagTextView.text = shop.shopTag
        } else {
            shopTagTextView.isVisible = false
        }

        // 评分和销量
        val ratingAndSalesVolume =
            SpannableStringBuilder()
        // Rating and sales volume share one builder. Each value gets its own red span, and " | "
        // is added only when both exist. Example: rating "4.8" and sales "120" give "4.8 | 120"
        // with both numbers in red; only "120" gives just "120".
        if (!shop.rating.isNullOrBlank()) {
            ratingAndSalesVolume.append("")
            // The span starts after any prefix so only the value itself is coloured.
            val start = ratingAndSalesVolume.length
            ratingAndSalesVolume.append(shop.rating)
            ratingAndSalesVolume.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.cl_red)),
                start,
                ratingAndSalesVolume.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Checking isNotEmpty first keeps the separator from leading the text when there is no
        // rating.
        if (!shop.salesVolume.isNullOrBlank()) {
            if (ratingAndSalesVolume.isNotEmpty()) ratingAndSalesVolume.append(" | ")
            ratingAndSalesVolume.append("")
            val start = ratingAndSalesVolume.length
            ratingAndSalesVolume.append(shop.salesVolume)
            ratingAndSalesVolume.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.cl_red)),
                start,
                ratingAndSalesVolume.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // With neither value the whole line is hidden rather than left empty.
        if (ratingAndSalesVolume.isNotEmpty()) {
            ratingAndSalesVolumeTextView.text = ratingAndSalesVolume
        } else {
            ratingAndSalesVolumeTextView.isVisible = false
        }

        // 门店服务标签
        shop.serviceTag?.let {
            if (it.isNotEmpty()) {
                tagsAdapter.setTags(it)
            }
        }

        // 地址
        ratingAndSalesVolume.clear()
        // The same builder is reused for the address after being cleared. Address and distance are
        // joined by a line break, and a distance of "0" is skipped. Example: address "Main St"
        // with distance "1.2km" gives two lines; the same address with distance "0" gives only
        // "Main St".
        if (!shop.address.isNullOrBlank()) {
            ratingAndSalesVolume.append(shop.address)
        }
        if (!shop.distance.isNullOrBlank() && shop.distance != "0") {
            if (ratingAndSalesVolume.isNotEmpty()) {
                ratingAndSalesVolume.append("\n")
            }
            ratingAndSalesVolume.append("${shop.distance}")
        }
        if (ratingAndSalesVolume.isNotEmpty()) {
            addressTextView.text = ratingAndSalesVolume
        } else {
            addressTextView.isVisible = false
        }

        // 电话
        val phone = shop.phone?.takeIf { it.isNotBlank() } ?: shop.telephone
        // Uses phone when it is not blank and otherwise falls back to telephone; with neither, the
        // phone icon is hidden.
        if (!phone.isNullOrBlank()) {
            phoneImageView.setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("${phone}")
                startActivity(intent)
                EventTracker.trackEvent(it.context, "", "")
            }
        } else {
            phoneImageView.isVisible = false
        }

        // 导航, 需要检查经纬度
        if (shop.lat.isNullOrBlank() || shop.lng.isNullOrBlank()) {
            // Navigation needs both lat and lng. When both are present, the icon and the address
            // text open the same geo URI built as "geo:lat,lng".
            navigationImageView.isVisible = false
        } else {
            navigationImageView.setOnClickListener {
                it.context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("geo:${shop.lat},${shop.lng}"))
                )
            }
            addressTextView.setOnClickListener {
                it.context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("geo:${shop.lat},${shop.lng}"))
                )
            }
        }

        // 导航或电话隐藏时，分割线隐藏
        if (phoneImageView.isGone || navigationImageView.isGone) {
            // The divider sits between the phone and navigation icons, so it is hidden when either
            // icon is gone.
            navigationAndPhoneDivider.isVisible = false
        }

        // When services are off, bindViews has already hidden the service views, so nothing below
        // should run.
        if (!showShopService) {
            return
        }

        // Makes the buy bar visible whenever services are enabled, even when the shop has no
        // services.
        buyLayout.isVisible = true
        val services = shop.services
        // Each map entry becomes one tab. Its key is the tab text and its service list is stored
        // in the tab tag for later use by the tab listener.
        if (!services.isNullOrEmpty()) {
            // Index of the tab to select at the end; it stays 0 when no service id matches
            // categoryId.
            var defaultCategoryPos = 0
            for (entry in services.entries) {
                val tab = categoryTabLayout.newTab()
                tab.setText(entry.key)
                tab.setTag(entry.value)
                categoryTabLayout.addTab(tab)
                // The break only leaves this inner loop, so later categories still get their tabs,
                // and a later match overrides the earlier index and selected service.
                for (service in entry.value) {
                    if (service.id == categoryId) {
                        defaultCategoryPos = services.entries.indexOf(entry)
                        showSelectedService(service)
                        break
                    }
                }
            }
            // Stays 0 when nothing matched or the match was in the first category; then the first
            // tab's rows are drawn here and, if nothing was selected, the first row and first
            // service become the selection.
            if (defaultCategoryPos == 0) {
                val tab = categoryTabLayout.getTabAt(0)
                @Suppress("UNCHECKED_CAST")
                (tab?.tag as? List<ShopServiceModel>)?.let { list ->
                    populateServices(list)
                    // A match in the first category already set selectedService, and
                    // populateServices has highlighted its row, so the first row is marked only
                    // when nothing was chosen.
                    if (selectedService == null) {
                        servicesContainer[0].isSelected = true
                        showSelectedService(list[0])
                    }
                }
            }
            // Redraws the rows whenever a tab is selected and reports the tab text to tracking. It
            // is registered before the select call below so a selection made there can reach it.
            categoryTabLayout.addOnTabSelectedListener(object : MaterialTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: MaterialTabLayout.Tab) {
                    @Suppress("UNCHECKED_CAST")
                    val services = tab.tag as? List<ShopServiceModel>
                    if (services != null) {
                        populateServices(services)
                    }
                    EventTracker.trackEvent(
                        this@CLOSShopDetailActivity,
                        "",
                        "${tab.text}"
                    )
                }

                override fun onTabUnselected(tab: MaterialTabLayout.Tab) {}

                override fun onTabReselected(tab: MaterialTabLayout.Tab) {}
            })
            // Indicator width is given in pixels converted from 20dp.
            categoryTabLayout.setIndicatorWidth(DensityUtils.dpToPx(20f))
            // Selects the category that holds the preselected service, or the first one.
            categoryTabLayout.getTabAt(defaultCategoryPos)?.select()
        } else {
            // With no services at all, the tab strip and row list are hidden, but the buy bar
            // stays visible.
            categoryTabLayout.isVisible = false
            servicesContainer.isVisible = false
        }
    }

    /**
     * Stores the service as the current selection and fills the pay bar. A service with a process
     * object takes its price and button text from that object; otherwise the price is shown in the
     * money format.
     */
    private fun showSelectedService(service: ShopServiceModel) {
        selectedService = service
        payServiceNameTextView.text = service.serviceName
        if (service.process != null) {
            payMoneyTextView.text = service.process.sellingPrice
            buyTextView.text = service.process.button
        } else {
            // The coupon's real_money wins when it is not blank; otherwise sellingPrice is used.
            // Example: real_money "9.9" with sellingPrice "19.9" formats 9.9.
            payMoneyTextView.text =
                resources.getString(
                    R.string.clos_money_unit,
                    service.coupon?.real_money?.takeIf { it.isNotBlank() }
                        ?: service.sellingPrice
                )
            buyTextView.text = ""
        }
        // The coupon label is shown only when the service has a coupon, and its down text is used.
        service.coupon?.let {
            payCoupon.isVisible = true
            payCoupon.text = it.down
        } ?: run {
            payCoupon.isVisible = false
        }
    }

    /**
     * Redraws the row list for one category. Holders of the current rows are returned to the pool
     * first, then all views are removed, then a row is obtained and bound for each service.
     */
    private fun populateServices(services: List<ShopServiceModel>) {
        // 服务回收
        for (holderIndex in 0 until servicesContainer.childCount) {
            // Each row view carries its holder under the clos_view_holder tag; that is how a view
            // is mapped back to a reusable holder.
            val view = servicesContainer.getChildAt(holderIndex)
            val tag = view.getTag(R.id.clos_view_holder)
            // Views without a holder tag are removed below but not pooled.
            if (tag is ServiceItemHolder) {
                servicePool.release(tag)
            }
        }
        // Must follow the release loop, which reads the children; pooled holders get attached
        // again when they are reused below.
        servicesContainer.removeAllViews()
        services.forEachIndexed { index, model ->
            val holder = obtainServiceHolder()
            // Every row except the first shows a top divider, so rows are separated without a line
            // above the list.
            holder.topDivider.isVisible = index != 0
            holder.serviceName.text = model.serviceName
            // As in the pay bar, a process object supplies ready-made prices; otherwise both
            // prices are formatted with the money unit.
            if (model.process != null) {
                holder.markedPriceTextView.text = model.process.markedPrice
                holder.sellingPrice.text = model.process.sellingPrice
            } else {
                holder.markedPriceTextView.text =
                    resources.getString(R.string.clos_money_unit, model.markedPrice)
                holder.sellingPrice.text =
                    resources.getString(R.string.clos_money_unit, model.sellingPrice)
            }
            // Pooled holders keep the state of their last use, so coupon and description are
            // always set to shown or hidden, never left as they were.
            if (model.coupon != null) {
                holder.coupon.text = model.coupon.text
                holder.coupon.isVisible = true
            } else {
                holder.coupon.isVisible = false
            }
            if (!model.desc.isNullOrBlank()) {
                holder.desc.text = model.desc
                holder.desc.isVisible = true
            } else {
                holder.desc.isVisible = false
            }
            // Each bind sets a new listener, so a recycled row never keeps the previous service.
            holder.itemView
                .setOnClickListener(ServiceItemClickListener(model, holder, this))
            // Restores the highlight after a redraw by comparing with selectedService using ==, so
            // switching tabs and back still marks the chosen row.
            holder.itemView.isSelected =
                selectedService == model
            servicesContainer.addView(holder.itemView)
        }
    }

    /**
     * Clears the highlight on every row in the container before a new row is marked.
     */
    private fun deselectAllServices() {
        repeat(servicesContainer.childCount) { index ->
            servicesContainer.getChildAt(index).isSelected = false
        }
    }

    /**
     * Reads the intent and stops early when shopId is blank. In that case views are never bound
     * and nothing is loaded, so later steps must not run. Views are bound before the title and the
     * view models so that their observers find assigned views.
     */
    override fun initViews() {
        shopId = intent.getStringExtra("shopId") ?: ""
        if (shopId.isBlank()) {
            Tips.show(this, "")
            finish()
            return
        }
        shopName = intent.getStringExtra("shopName") ?: ""
        categoryId = intent.getStringExtra("categoryId")
        showShopService = intent.getBooleanExtra("showShopService", true)
        // Must come before setupViewModel, because the observers write to the views assigned here.
        bindViews()
        updateToolbarTitle()
        setupViewModel()
        EventTracker.trackEvent(this, "", "${shopId}_${shopName}")
    }

    /**
     * Looks up every view, sets up the prompt icon, image pager, tag list and click handlers, and
     * hides the service section up front when it is turned off.
     */
    private fun bindViews() {
        shopDetailLayout = findViewById(R.id.clos_shop_detail_layout)
        pageAlertView = findViewById(R.id.clos_page_alert)
        shopImageViewPager = findViewById(R.id.clos_shop_detail_images)
        shopImageIndicator = findViewById(R.id.clos_shop_detail_images_indicator)
        shopStateTextView = findViewById(R.id.clos_shop_detail_images_opening_hours)
        shopTagTextView = findViewById(R.id.clos_shop_detail_shop_tag)
        shopNameTextView = findViewById(R.id.clos_shop_detail_name)
        shopBanner = findViewById(R.id.clos_shop_detail_banner)
        ratingAndSalesVolumeTextView =
            findViewById(R.id.clos_shop_detail_rating_and_sales_volume)
        serviceTagsContainer = findViewById(R.id.clos_shop_detail_services_tag)
        navigationImageView = findViewById(R.id.clos_shop_detail_navigation)
        phoneImageView = findViewById(R.id.clos_shop_detail_phone)
        navigationAndPhoneDivider = findViewById(R.id.clos_shop_detail_phone_and_navigation_divider)
        addressTextView = findViewById(R.id.clos_shop_detail_address)
        middleDividerView = findViewById(R.id.clos_shop_detail_middle_divider)
        shopServiceLabelTextView = findViewById(R.id.clos_shop_detail_services_label)
        categoryTabLayout = findViewById(R.id.clos_shop_detail_services_category)
        servicesContainer = findViewById(R.id.clos_shop_detail_services_container)
        buyLayout = findViewById(R.id.clos_shop_detail_buy_layout)
        buyTextView = findViewById(R.id.clos_shop_detail_buy)
        payMoneyTextView = findViewById(R.id.clos_shop_detail_pay_price)
        customServiceView = findViewById(R.id.clos_shop_detail_service)
        payCoupon = findViewById(R.id.clos_shop_detail_pay_coupon)
        operationView = findViewById(R.id.clos_detail_operation)
        payServiceNameTextView = findViewById(R.id.clos_shop_detail_pay_service_name)
        promptTextView = findViewById(R.id.clos_shop_detail_services_prompt)
        // 提示框图片资源
        val promptDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.clos_icon_money_shield,
            null
        )
        // The bounds of 10dp by 12dp must be set by hand because setCompoundDrawablesRelative uses
        // the drawable's own bounds.
        promptDrawable?.setBounds(0, 0, DensityUtils.dpToPx(10f), DensityUtils.dpToPx(12f))
        promptTextView.setCompoundDrawablesRelative(promptDrawable, null, null, null)

        // The indicator is bound after the adapter is set, since it reads its page count from the
        // pager's adapter.
        adapter = ShopImagePagerAdapter()
        shopImageViewPager.adapter = adapter
        shopImageIndicator.bindViewPager(shopImageViewPager)

        // Tapping the alert view retries loading; viewModel is assigned later in setupViewModel,
        // before any tap can happen.
        pageAlertView.setOnClickListener { viewModel.loadShop(shopId) }

        // Does nothing until a shop has loaded.
        buyTextView.setOnClickListener {
            shopDetail?.let {
                // For any state other than 2, the user must confirm in a dialog first; confirming
                // continues to loginThenBuy and cancelling just closes the dialog.
                if (it.shopState != 2) {
                    AlertDialog.Builder(this).setMessage("该门店目前暂停营业中，下单后暂时无法体验服务，请确认是否继续下单")
                        .setPositiveButton("") { _, _ ->
                            loginThenBuy()
                        }
                        .setNegativeButton("") { dialog, _ -> dialog.dismiss() }
                        .show()
                } else loginThenBuy()
            }
        }

        // Flexbox wraps the tags into rows, and ShopTagsAdapter sets the spacing between them
        // through margins.
        serviceTagsContainer.layoutManager =
            FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP)
        tagsAdapter = ShopTagsAdapter()
        serviceTagsContainer.adapter = tagsAdapter

        // When services are off, the middle divider is made INVISIBLE, not GONE, so it still takes
        // space, while the service views are removed from layout.
        if (!showShopService) {
            // 不展示门店服务时隐藏服务项
            middleDividerView.visibility = View.INVISIBLE
            shopServiceLabelTextView.isVisible = false
            categoryTabLayout.isVisible = false
            servicesContainer.isVisible = false
            buyLayout.isVisible = false
        }
    }

    /**
     * Buys at once when the user is logged in; otherwise buyService runs only from the login
     * callback, and only when the state reported there is "success". The tracking event fires
     * right away in both cases, before any login finishes.
     */
    private fun loginThenBuy() {
        if (!AccountManager.isLogin(this)) {
            CourierManager.getInstance()
                .getModule(AppCourierClient::class.java)
                .doLogin(this, "", false, object : CourierRegistrar() {
                    override fun register(data: CourierData) {
                        // Any other login state, including a missing one, leaves the purchase
                        // undone.
                        if (data.get("state") as String? == "success") buyService()
                    }
                })
        } else {
            buyService()
        }
        EventTracker.trackEvent(this, "", "")
    }

    /**
     * The operation view is resumed and paused together with the activity.
     */
    override fun onResume() {
        super.onResume()
        operationView.resume()
    }

    override fun onPause() {
        super.onPause()
        operationView.pause()
    }

    /**
     * Needs a selected service. Services with a process object open their link through the courier
     * module. All others go to the order screen with a JSON payload that combines the service, the
     * shop id and the shop's city and district.
     */
    private fun buyService() {
        val service = selectedService ?: return
        if (service.process != null) {
            // 跳转外部页面
            CourierManager.getInstance().getModule(AppCourierClient::class.java)
                ?.openUrl(this, service.process.link, "")
        } else {
            // 跳转下单页面
            val serviceJson = JsonObject()
            // The service is serialised as a nested JSON tree under "service", next to flat shop
            // fields.
            serviceJson.add("service", GsonProvider.getGson().toJsonTree(service))
            serviceJson.addProperty("shop_id", shopId)
            serviceJson.addProperty("city", shopDetail?.city)
            serviceJson.addProperty("distinct", shopDetail?.distinct)

            // The price is parsed from sellingPrice and falls back to 0.0 when missing or not a
            // number. Example: "19.9" gives 19.9, while "abc" or null give 0.0.
            CLOSCreateOrderActivity.launcher.start(
                this,
                service,
                serviceJson.toString(),
                service.sellingPrice?.toDoubleOrNull() ?: 0.0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
        }
    }

    /**
     * Reuses a pooled holder when one exists; otherwise inflates a new row without attaching it,
     * because populateServices adds it itself.
     */
    private fun obtainServiceHolder(): ServiceItemHolder {
        return servicePool.acquire() ?: run {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.clos_row_shop_detail_service_item, servicesContainer, false)
            val viewHolder = ServiceItemHolder(view)
            // The strike-through on the marked price is set once at inflation; pooled holders keep
            // it, so it is not set again on reuse.
            viewHolder.markedPriceTextView.paint.flags = viewHolder.markedPriceTextView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // This tag is what populateServices reads to return the holder to the pool.
            view.setTag(R.id.clos_view_holder, viewHolder)
            viewHolder
        }
    }

    /**
     * The toolbar may be absent, so a null toolbar is simply skipped.
     */
    private fun updateToolbarTitle() {
        toolbar?.title = shopName
    }

    /**
     * Observers are registered before the two load calls so that their results reach this page.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(CLOSShopDetailViewModel::class.java)
        // Only the loading and error states change the alert view; any other state is left to the
        // shop observer.
        viewModel.stateLive.observe(this, Observer {
            when (it.state) {
                NetworkStatus.Loading.instance -> pageAlertView.showLoading()
                NetworkStatus.Error.instance -> {
                    pageAlertView.showMessage(it.message ?: "", 4)
                }
                else -> {
                }
            }
        })
        // A loaded shop hides the loading view and fills the page.
        viewModel.shopDetailLive.observe(this, NonNullObserver<ShopDetailModel> {
            pageAlertView.hideLoading()
            showShopDetail(shop = it)
        })
        // The customer-service button is set up only when a model arrives; a null model leaves it
        // as laid out.
        customerServiceViewModel.serviceModel.observe(
            this,
            Observer<CLOSCustomerServiceModel?> { onlineServiceModel ->
                if (onlineServiceModel != null) {
                    showCustomerService(onlineServiceModel)
                }
            })
        customerServiceViewModel.loadPage(OrderType.OwnerService.code)
        viewModel.loadShop(shopId)
    }

    /**
     * Chooses the button action from what is present: with both phone and link, a two-item dialog
     * (item 0 opens the link, item 1 dials); with one of them, a direct action; with neither, the
     * button is hidden.
     */
    private fun showCustomerService(serviceModel: CLOSCustomerServiceModel) {
        val phone: String? = serviceModel.phone
        val link: String? = serviceModel.link

        if (!phone.isNullOrBlank() && !link.isNullOrBlank()) {
            customServiceView.isVisible = true
            customServiceView.setOnClickListener(View.OnClickListener {
                AlertDialog.Builder(this)
                    .setItems(
                        arrayOf<CharSequence>("", "")
                    ) { dialog, which ->
                        when (which) {
                            0 -> openService(link)
                            1 -> dial(phone)
                        }
                        dialog.dismiss()
                    }
                    .show()
            })
        } else if (!phone.isNullOrBlank()) {
            customServiceView.isVisible = true
            customServiceView.setOnClickListener(
                View.OnClickListener { this.dial(phone) }
            )
        } else if (!link.isNullOrBlank()) {
            customServiceView.isVisible = true
            customServiceView.setOnClickListener(
                View.OnClickListener {
                    this.openService(link)
                }
            )
        } else {
            customServiceView.isVisible = false
        }
    }

    /**
     * Opens a customer-service link. Links containing "udesk" are rebuilt by UdeskUrlBuilder from
     * the current user and the text after the first "?"; other links are opened as given.
     */
    private fun openService(service: String) {
        // Splits on every "?", so index 1 is the text between the first and second "?". Example:
        // "…udesk?a=1" gives "a=1", and a link without "?" gives "" through getOrElse.
        val s = service.split("\\?".toRegex())
        val kefuRequest = KefuRequest(
            AccountManager.getUserId(this),
            AccountManager.getNick(this),
            null,
            null,
            OrderType.OwnerService,
            null,
            null,
            0
        )
        var udeskUrl = service
        if (service.contains("udesk")) {
            udeskUrl = UdeskUrlBuilder.buildUrl(this, kefuRequest, s.getOrElse(1) { "" })
        }
        CourierManager.getInstance().getModule(AppCourierClient::class.java)
            .openUrl(this, udeskUrl, "")
    }

    /**
     * Opens the dialer with the phone text as the intent data; nothing is called without the user
     * confirming.
     */
    private fun dial(phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("${phone}"))
        // Starts the dialer in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Holds the text view of one tag row.
     */
    private class ShopTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text = itemView.findViewById<TextView>(R.id.clos_shop_tag_text)
    }

    /**
     * Shows the shop's service tags as a flat list of strings.
     */
    private class ShopTagsAdapter : RecyclerView.Adapter<ShopTagViewHolder>() {

        /**
         * A private copy, so later changes to the caller's list do not reach the adapter.
         */
        private val tags = mutableListOf<String>()

        private val spacing = DensityUtils.dpToPx(3f)

        /**
         * Replaces every tag and redraws all rows.
         */
        fun setTags(tags: List<String>) {
            this.tags.clear()
            this.tags.addAll(tags)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopTagViewHolder {
            return ShopTagViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.clos_row_shop_tag_item, parent, false)
            )
        }

        /**
         * Margins space the tags: no left margin on the first tag and no right margin on a last
         * tag that is not also the first. Example with spacing s and three tags: (0,s), (s,s),
         * (s,0); a single tag gets (0,s).
         */
        override fun onBindViewHolder(holder: ShopTagViewHolder, position: Int) {
            holder.text.text = tags[position]
            // The cast requires the tag text view's parent in the row layout to be a FrameLayout.
            val layoutParams = holder.text.layoutParams as FrameLayout.LayoutParams
            layoutParams.setMargins(
                if (position == 0) 0 else spacing,
                0,
                if (position != 0 && position == itemCount - 1) 0 else spacing,
                0
            )
            holder.text.layoutParams = layoutParams
        }

        override fun getItemCount(): Int = tags.size

    }

    /**
     * Feeds the auto-scrolling image pager. With more than one image it reports Int.MAX_VALUE
     * pages and maps each position back onto the images, so paging appears endless; getRealCount
     * gives the indicator the true count.
     */
    private class ShopImagePagerAdapter : PagerAdapter(),
        CLPagerAdapter {

        /**
         * Image URIs in display order; replaced as a whole by setImages.
         */
        private val images = mutableListOf<String>()
        /**
         * Keeps up to 3 image views removed by destroyItem for reuse by instantiateItem.
         */
        private val imageViewPool = Pools.SimplePool<SimpleDraweeView>(3)

        fun setImages(models: List<String>) {
            images.clear()
            images.addAll(models)
            notifyDataSetChanged()
        }

        /**
         * The view itself is the page key returned to the pager, which isViewFromObject compares
         * against.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The modulo folds the virtual position onto the real list. Example with 3 images:
            // position 7 shows image 7 % 3 = 1.
            val img = images[position % images.size]
            // Reuses a pooled view when one exists; the URI and scale type are set again on every
            // use.
            val view = imageViewPool.acquire()
                ?: SimpleDraweeView(container.context)
            view.setImageURI(img)
            view.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            container.addView(view, ViewPager.LayoutParams())
            return view
        }

        /**
         * Pages are keyed by their view, so this is an identity check.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = `object` == view

        /**
         * Example: 3 images give Int.MAX_VALUE pages, 1 image gives a single page with no
         * wrapping, and none gives 0.
         */
        override fun getCount(): Int {
            return when {
                images.size > 1 -> Int.MAX_VALUE
                images.size == 1 -> 1
                else -> 0
            }
        }

        /**
         * True image count, used by CLPagerAdapter users such as the indicator.
         */
        override fun getRealCount(): Int {
            return images.size
        }

        /**
         * Only SimpleDraweeView pages are removed and pooled, matching what instantiateItem
         * creates.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is SimpleDraweeView) {
                container.removeView(`object`)
                imageViewPool.release(`object`)
            }
        }

        /**
         * Marks every page as changed, so notifyDataSetChanged after setImages rebuilds every
         * visible page instead of keeping old images.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }

    /**
     * 服务条目的点击侦听
     */
    private class ServiceItemClickListener constructor(
        private val service: ShopServiceModel,
        private val holder: ServiceItemHolder,
        private val activity: CLOSShopDetailActivity
    ) : View.OnClickListener {

        /**
         * Keeps exactly one row highlighted: every row is cleared, this one is marked, and the pay
         * bar switches to this service.
         */
        override fun onClick(v: View) {
            activity.deselectAllServices()
            holder.itemView.isSelected = true
            activity.showSelectedService(service)
        }

    }

    /**
     * Caches the child views of one service row so that rebinding a pooled row needs no new
     * lookups.
     */
    private class ServiceItemHolder(val itemView: View) {

        val serviceName: TextView = itemView
            .findViewById(R.id.clos_shop_detail_service_item_service_name)

        val markedPriceTextView: TextView = itemView
            .findViewById(R.id.clos_shop_detail_service_item_marked_price)

        val sellingPrice: TextView = itemView
            .findViewById(R.id.clos_shop_detail_service_item_selling_price)

        /**
         * Looked up but never read in this class; the selected look comes from the row's
         * isSelected state.
         */
        private val check: ImageView = itemView.findViewById(R.id.clos_shop_detail_service_item_check)

        val topDivider: View = itemView.findViewById(R.id.clos_shop_detail_service_item_top_divider)

        val desc: TextView = itemView.findViewById(R.id.clos_shop_detail_service_item_service_desc)

        val coupon: TextView = itemView.findViewById(R.id.clos_shop_detail_service_item_service_coupon)

    }

}
