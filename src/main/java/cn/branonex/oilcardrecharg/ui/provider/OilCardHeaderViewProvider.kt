/*
 * Builds the header row of the oil-card recharge list: the chosen card, its balance, the grid of
 * recharge amounts, the discount picker and the pay bar. onCreateViewHolder keeps the created
 * holder in a field, so later calls from the host (updateCard, updateBalance) and the pay flow
 * work on those views. Tapping a price tag sets the selected price, which feeds the discount
 * picker; the picked discount is stored in payInfo, which feeds the subtotal bar. Pressing pay
 * checks login and card, may show an agreement dialog and a confirm-card dialog, then builds the
 * extra parameters and starts payment.
 */
package cn.branonex.oilcardrecharg.ui.provider

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.clbussinesscommon.model.coupon.OrderDetail
import cn.branonex.clbussinesscommon.model.coupon.PriceDetail
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCPreferentialView
import cn.branonex.clbussinesscommon.normalwidget.pay.CLBCSubtotalView
import cn.branonex.clbussinesscommon.normalwidget.pay.PayCallback
import cn.branonex.oilcardrecharg.R
import cn.branonex.oilcardrecharg.model.NoticeItem
import cn.branonex.oilcardrecharg.model.OilCardBalance
import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel
import cn.branonex.oilcardrecharg.stats.EventTracker
import cn.branonex.oilcardrecharg.storage.OilCardStorage
import cn.branonex.oilcardrecharg.storage.UserPrefs
import cn.branonex.oilcardrecharg.ui.AddOilCardActivity
import cn.branonex.oilcardrecharg.ui.AddOilCardSingleActivity
import cn.branonex.oilcardrecharg.ui.OilCardRechargActivity
import cn.branonex.oilcardrecharg.ui.OilPaySuccessActivity
import cn.branonex.oilcardrecharg.ui.widget.RechargePriceView
import cn.branonex.oilcardrecharg.ui.widget.NormalTipDialog
import cn.branonex.oilcardrecharg.utils.BalanceUtils
import com.dratetia.clpay.sdk.PayType
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DateUtils
import com.dratetia.support.clwebview.MembershipEvent
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.sourcetracker.SourceTracker
import com.google.android.flexbox.FlexboxLayout
import org.greenrobot.eventbus.EventBus

/**
 * Holds the selection and card state in fields, so one instance serves one header row; the holder
 * field points at the most recently created ViewHolder.
 */
class OilCardHeaderViewProvider : ItemProvider<OilCardHeaderViewProvider.OilCardHeaderViewProviderModel, OilCardHeaderViewProvider.ViewHolder>() {

    /**
     * Read once when the view holder is created and sent as welfare_uid with each payment.
     */
    private var welfareUid: String? = null

    /**
     * Set in onCreateViewHolder; every method outside onBindViewHolder reaches the views through
     * it, and each such access is a safe call that does nothing while it is null.
     */
    private var holder: ViewHolder? = null

    /**
     * Replaced on every bind and read again by updateCard to find the menu entry for the new card
     * type.
     */
    private var model: CarServiceOilCardRechargeInfoModel? = null

    /**
     * The tag view currently drawn as selected; onClickItem compares against it to ignore a repeat
     * tap on the same tag.
     */
    private var selectedTag: RechargePriceView? = null
    /**
     * The price of the last tapped tag; its index becomes price_type in startPayment and its value
     * feeds the discount picker.
     */
    private var selectedPrice: CarServiceOilCardRechargeInfoModel.Price? = null

    /**
     * Wires the row once: the early return below skips all set-up when price tags already exist,
     * so later binds only refresh the model field.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        result: OilCardHeaderViewProviderModel
    ) {
        this.model = result.model
        // Price tags exist only after a previous bind has rendered them, so a child count above
        // zero means listeners and tags are already in place.
        if (holder.priceLayout.childCount > 0) {
            return
        }
        // Each discount the user picks replaces payInfo and redraws the subtotal from it, so
        // payInfo always holds the last choice.
        holder.preferentialView.setOnPreferentialSelectedListener(object :
            CLBCPreferentialView.OnPreferentialSelectedListener {
            override fun onPreferentialSelected(preferentialInfo: PriceDetail) {
                payInfo = preferentialInfo
                holder.subtotalView.setPriceData(preferentialInfo, null)
            }
        })
        // On the first bind payInfo is still a default PriceDetail.
        holder.subtotalView.setPriceData(payInfo, null)
        // At this point selectedPrice is usually still null, so the picker gets 0.0; the
        // performClick in renderPriceTags below calls it again with the real amount.
        holder.preferentialView.setPreferentialData(
            43,
            10,
            getPriceValue(),
            null,
            1
        )
        holder.subtotalView.setCoustomRes(R.layout.oc_row_subtotal)
        // The default pay label stays unless the model supplies non-empty button text.
        if (!TextUtils.isEmpty(result.model?.button_text)) {
            holder.subtotalView.findViewById<TextView>(R.id.clbc_subtotal_pay_tv).text =
                result.model?.button_text
        }
        // Tags render only when the menu has at least two entries; with the default cardType "1"
        // and a first entry whose id is "1", entry 0 is used, and any other id falls to entry 1.
        if (result.model != null && result.model.menu != null && result.model.menu.size > 1) {

            //卡类型与第一项不一致时取第二项
            if (TextUtils.equals(cardType, result.model.menu[0].id)) {
                renderPriceTags(holder.priceLayout, result.model.menu[0])
                holder.tipView.text = Html.fromHtml(result.model.menu[0].tips)
            } else {
                renderPriceTags(holder.priceLayout, result.model.menu[1])
                holder.tipView.text = Html.fromHtml(result.model.menu[1].tips)
            }
        }
        // The card area opens the multi-card screen, while the empty-card placeholder opens the
        // new-card screen.
        holder.topView.setOnClickListener(AddCardClickListener)
        holder.addCardView.setOnClickListener(AddCardSingleClickListener)
        // cardNumber is read when the button is clicked, so it reflects the latest updateCard
        // call.
        holder.balanceButtonView.setOnClickListener { view ->
            EventTracker.trackEvent(view.context, "585_youkachongzhi", "开通点击")
            BalanceUtils.companion.getInstance().notifyMessage(cardNumber)
        }

        holder.subtotalView.setListener(object : CLBCSubtotalView.PayListener {

            // Only remembers the order number when the result carries order info; onPayClick
            // clears it before each new attempt.
            override fun onPaid(subtotalInfo: OrderDetail) {
                val orderInfo = subtotalInfo.orderInfo
                if (orderInfo != null) {
                    orderNumber = orderInfo.orderNumber
                }
            }

            override fun onPriceChanged() {
                enablePayButton()
            }

            // Checks run in order: login first, then a card must be present, and only then does
            // startRecharge run.
            override fun onPayClick() {
                val context = holder.itemView.context
                // Clears the order number kept from an earlier onPaid before a new attempt starts.
                orderNumber = null
                if (!UserPrefs.isLoggedIn(context)) {
                    Toast.makeText(context, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show()
                    CourierManager.getInstance().getModule(AppCourierClient::class.java)
                        ?.doLogin(context, "油卡充值", true)
                } else {
                    // With no card the user is sent to add one and the payment is not started.
                    if (TextUtils.isEmpty(cardNumber)) {
                        AddOilCardSingleActivity.launchNewCard(context)
                        Toast.makeText(context, "请先添加油卡", Toast.LENGTH_SHORT).show()
                    } else {
                        EventTracker.trackEvent(context, "585_youkachongzhi", "支付")
                        startRecharge()
                    }
                }
            }
        })
    }

    /**
     * Inserted as the link target of the agreement text in the dialog built by startRecharge.
     */
    private val agreementUrl = "http://agreement.example/url/recharge"

    /**
     * Runs only when the holder and its context exist. If isProtocolAccepted returns true, the
     * agreement dialog is shown first; agreeing calls rejectProtocol and re-enters this method, so
     * the check is evaluated again. Otherwise a card already in the saved history goes straight to
     * payment, and a new card needs a confirm dialog first.
     */
    private fun startRecharge() {
        holder?.itemView?.context?.let { context ->
            if (OilCardStorage.isProtocolAccepted()) {
                // Cancel only records the event, so payment does not start from that branch.
                val normalTipDialog = NormalTipDialog(
                    context,
                    "充值协议",
                    "为帮助您更好地使用油卡充值服务，请您在使用前查看<a href='${agreementUrl}'>《示例油卡充值协议》</a>",
                    "取消",
                    "同意",
                    object : NormalTipDialog.TipDialogListener {
                        override fun onSkip() {
                            EventTracker.trackEvent(
                                context,
                                "585_youkachongzhi",
                                "协议弹框取消"
                            )
                        }

                        override fun onApply() {
                            EventTracker.trackEvent(
                                context,
                                "585_youkachongzhi",
                                "协议弹框同意"
                            )
                            // The stored flag is changed before the recursive call; each re-entry
                            // shows this dialog again for as long as isProtocolAccepted keeps
                            // returning true.
                            OilCardStorage.rejectProtocol()
                            startRecharge()
                        }

                    })
                normalTipDialog.show()
                EventTracker.trackEvent(context, "585_youkachongzhi", "协议弹框")
            } else {
                // A var, because the confirm handler may replace a null history with a new list
                // before saving.
                var list = OilCardStorage.getHistory()
                // Known cards skip the confirmation dialog; for example, a card confirmed once is
                // in the history, so its second recharge goes straight to startPayment.
                if (containsCard(list)) {
                    startPayment()
                } else {
                    EventTracker.trackEvent(context, "585_youkachongzhi", "确认卡号弹框")
                    NormalTipDialog(
                        context,
                        "提示",
                        "确定充值到油卡<br>$cardNumber",
                        "取消",
                        "确定",
                        object : NormalTipDialog.TipDialogListener {
                            override fun onSkip() {
                                EventTracker.trackEvent(
                                    context,
                                    "585_youkachongzhi",
                                    "确认卡号弹框取消"
                                )
                            }

                            override fun onApply() {
                                EventTracker.trackEvent(
                                    context,
                                    "585_youkachongzhi",
                                    "确认卡号弹框同意"
                                )
                                // The card number is stored as the item title, which is the field
                                // containsCard compares, so the next recharge to this card finds
                                // it.
                                val card =
                                    NoticeItem(cardNumber, null, DateUtils.getCurrentTime())
                                if (list == null) {
                                    list = ArrayList()
                                }
                                // The history is saved before payment starts, so the card counts
                                // as confirmed even if the payment is then cancelled or fails.
                                list?.add(card)
                                OilCardStorage.saveHistory(list)
                                startPayment()
                            }

                        },
                        true
                    ).show()
                }
            }
        }
    }

    /**
     * Linear scan matching cardNumber against each item title; a null or empty list gives false.
     */
    private fun containsCard(list: List<NoticeItem>?): Boolean {
        if (list == null || list.isEmpty()) {
            return false
        }
        for (card in list) {
            if (cardNumber == card.title) {
                return true
            }
        }
        return false
    }

    /**
     * Starts as an empty PriceDetail and is replaced by each discount selection; startPayment
     * reads its coupon for coupon_id and the membership check.
     */
    private var payInfo: PriceDetail = PriceDetail()

    /**
     * Called whenever the subtotal reports a price change, which turns the pay button on again
     * after renderPriceTags may have turned it off.
     */
    private fun enablePayButton() {
        holder?.subtotalView?.setPayEnabled(true)
    }


    /**
     * Rebuilds the grid from scratch, stamping each price with its position as a string index,
     * then clicks the first tag not marked sold out. For example, sold_out values "1","0","0" give
     * firstClickPosition 1; if every tag is sold out nothing is clicked and the pay button is
     * disabled.
     */
    private fun renderPriceTags(
        priceLayout: FlexboxLayout?,
        providerInfo: CarServiceOilCardRechargeInfoModel.ProviderInfo
    ) {
        if (priceLayout == null) {
            return
        }
        priceLayout.removeAllViews()
        val priceArray = providerInfo.list
        // -1 means no tag is clickable yet; only the first price whose sold_out is not "1" is
        // recorded.
        var firstClickPosition = -1
        val count = priceArray.size

        for (i in 0 until count) {
            val price = priceArray[i]
            // The index is the tag position as a string and is later sent as price_type.
            price.index = i.toString()
            val view = RechargePriceView(priceLayout.context)
            view.bindPrice(price, ::onClickItem)

            priceLayout.addView(view)
            if (firstClickPosition == -1) {
                //标记第一个可点击
                if (price.sold_out != "1") {
                    firstClickPosition = i
                }
            }
        }

        if (firstClickPosition < 0) {
            holder?.subtotalView?.setPayEnabled(false)
        } else {
            // Clicks the view so it behaves like a user tap; get comes from the androidx core
            // ViewGroup extension imported above.
            priceLayout
                .get(firstClickPosition)
                .performClick()
        }
    }

    /**
     * Records the price before the same-tag check, then moves the selected state to the new tag
     * and refreshes the discount picker with the new amount.
     */
    private fun onClickItem(price: CarServiceOilCardRechargeInfoModel.Price, view: RechargePriceView) {
        selectedPrice = price

        //已经选中的不再重复选中
        if (selectedTag != null) {
            // A repeat tap on the selected tag returns here, so the picker is not reloaded.
            if (selectedTag == view) {
                return
            }
            selectedTag?.setSelect(false)
            view.setSelect(true)
        } else {
            view.setSelect(true)
        }
        this.selectedTag = view
        // Sends the same fixed arguments as onBindViewHolder, with only the amount coming from the
        // new selection.
        holder?.preferentialView?.setPreferentialData(
            43,
            10,
            getPriceValue(),
            null,
            1
        )
    }

    /**
     * Converts the selected price to a Double; a null selection gives 0.0, and any exception
     * during conversion is swallowed and also gives 0.0.
     */
    private fun getPriceValue(): Double {
        try {
            return selectedPrice?.getPrice()?.toDouble() ?: 0.0
        } catch (ignore: java.lang.Exception) {
        }
        return 0.0
    }

    /**
     * Starts as "1", which decides which menu entry the first bind shows before any card is set.
     */
    private var cardType: String? = "1"

    private var cardName: String? = null

    /**
     * Set from onPaid and cleared at each pay click.
     */
    private var orderNumber: String? = null

    /**
     * Null means no card; onPayClick and updateCard use emptiness of this value to switch between
     * the add-card and pay paths.
     */
    private var cardNumber: String? = null

    /**
     * Shared listener for the card area: users who are not logged in get a toast and the login
     * flow, others go to the card list screen.
     */
    private object AddCardClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (!UserPrefs.isLoggedIn(view.context)) {
                Toast.makeText(view.context, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show()
                CourierManager.getInstance().getModule(AppCourierClient::class.java)
                    ?.doLogin(view.context, "油卡充值", true)
            } else {
                AddOilCardActivity.start(view.context)
            }
        }
    }

    /**
     * Same login check as AddCardClickListener, but a logged-in user goes to the add-new-card
     * screen.
     */
    private object AddCardSingleClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (!UserPrefs.isLoggedIn(view.context)) {
                Toast.makeText(view.context, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show()
                CourierManager.getInstance().getModule(AppCourierClient::class.java)
                    ?.doLogin(view.context, "油卡充值", true)
            } else {
                AddOilCardSingleActivity.launchNewCard(view.context)
            }
        }
    }

    /**
     * An empty number resets the state to the no-card layout with type "1". Otherwise it stores
     * the card, shows its icon for types "1" and "2", re-renders price tags from each menu entry
     * whose id equals the type, and asks the host activity for the balance.
     */
    fun updateCard(cardType: String?, cardName: String?, cardNumber: String?) {
        // TextUtils.isEmpty treats null and "" alike, so both reset the card.
        if (TextUtils.isEmpty(cardNumber)) {
            holder?.addCardView?.visibility = View.VISIBLE
            holder?.topView?.visibility = View.GONE
            holder?.balanceLayout?.visibility = View.GONE
            // Resetting to "1" makes a later bind choose the menu the same way as on first launch.
            this.cardType = "1"
            this.cardNumber = null
            this.cardName = null
        } else {
            this.cardType = cardType
            this.cardName = cardName
            this.cardNumber = cardNumber
            holder?.addCardView?.visibility = View.GONE
            holder?.topView?.visibility = View.VISIBLE
            holder?.run {
                // A type other than "1" or "2" leaves the icon as it was; an empty type keeps the
                // old price tags and sets the first icon.
                if (!TextUtils.isEmpty(cardType)) {
                    if (TextUtils.equals("1", cardType)) {
                        iconView.setImageResource(R.drawable.oc_icon_shihua)
                    } else if (TextUtils.equals("2", cardType)) {
                        iconView.setImageResource(R.drawable.oc_icon_shiyou)
                    }
                    // Unlike the bind path, this needs no minimum menu size; each matching entry
                    // re-renders the grid, so the last match wins.
                    if (model?.menu != null) {
                        for (m in model!!.menu) {
                            if (TextUtils.equals(cardType, m.id)) {
                                renderPriceTags(priceLayout, m)
                                tipView.text = Html.fromHtml(m.tips)
                            }
                        }
                    }
                } else {
                    iconView.setImageResource(R.drawable.oc_icon_shihua)
                }
                cardCompanyView.text = cardName
                cardNumberView.text = cardNumber
            }
            // The balance query only runs when the row lives inside OilCardRechargActivity.
            val context = holder?.itemView?.context
            if (context is OilCardRechargActivity) {
                context.queryBalance(cardNumber)
            }
        }
    }

    /**
     * Lets the host read the card currently set by updateCard.
     */
    fun getCardNumber(): String? {
        return cardNumber;
    }

    /**
     * isshow "1" shows the balance area. isopen "1" then shows the card values, masked as ****
     * when card_info is null, and labels the button as refresh; otherwise both values are masked
     * and the button offers to enable balance queries. Any other isshow hides the area.
     */
    fun updateBalance(model: OilCardBalance) {
        if (TextUtils.equals("1", model.isshow)) {
            holder?.balanceLayout?.visibility = View.VISIBLE
            if (TextUtils.equals("1", model.isopen)) {
                // The run block after the elvis only runs when card_info is null.
                model.card_info?.let { info ->
                    holder?.rechargeView?.text = info.not_used
                    holder?.balanceView?.text = info.balance
                } ?: run {
                    holder?.rechargeView?.text = "****"
                    holder?.balanceView?.text = "****"
                }
                EventTracker.trackEvent(
                    holder?.balanceLayout?.context,
                    "585_youkachongzhi",
                    "刷新曝光"
                )
                holder?.balanceButtonView?.text = "刷新"
            } else {
                EventTracker.trackEvent(
                    holder?.balanceLayout?.context,
                    "585_youkachongzhi",
                    "开通曝光"
                )
                holder?.rechargeView?.text = "****"
                holder?.balanceView?.text = "****"
                holder?.balanceButtonView?.text = "开通余额查询"
            }
        } else {
            holder?.balanceLayout?.visibility = View.GONE
        }
    }

    /**
     * Each extra field is added only when non-null and is trimmed; for example, with no coupon and
     * no welfare uid, only price_type and the card fields are sent.
     */
    private fun startPayment() {
        val extraInfo = HashMap<String, String>()
        // price_type is the position string that renderPriceTags stamped on the price.
        if (null != selectedPrice?.index) {
            extraInfo["price_type"] = selectedPrice?.index!!.trim()
        }
        if (null != cardType) {
            extraInfo["card_type"] = cardType!!.trim()
        }
        if (null != cardName) {
            extraInfo["card_name"] = cardName!!.trim()
        }
        if (null != cardNumber) {
            extraInfo["card_id"] = cardNumber!!.trim()
        }
        if (null != welfareUid) {
            extraInfo["welfare_uid"] = welfareUid!!.trim()
        }
        if (null != payInfo.clbcCoupon?.welfareId) {
            extraInfo["coupon_id"] = payInfo.clbcCoupon?.welfareId!!.trim()
        }
        // Payment only starts when the row's context is an Activity; the cast to AppCompatActivity
        // then supplies the fragment manager the pay call needs.
        holder?.run {
            val context = itemView.context
            if (context is Activity) {
                subtotalView.payWithParams(
                    43,
                    extraInfo,
                    (context as AppCompatActivity).supportFragmentManager,
                    object : PayCallback() {
                        // Only records which channel was chosen; channels other than the four
                        // listed are not recorded.
                        override fun onChannelSelected(payChannel: PayType) {
                            when (payChannel) {
                                PayType.ALIPAY -> {
                                    EventTracker.trackEvent(
                                        context,
                                        "585_youkachongzhi",
                                        "支付宝"
                                    )
                                }
                                PayType.YWT -> {
                                    EventTracker.trackEvent(
                                        context,
                                        "585_youkachongzhi",
                                        "一网通"
                                    )
                                }
                                PayType.WALLET -> {
                                    EventTracker.trackEvent(
                                        context,
                                        "585_youkachongzhi",
                                        "钱包"
                                    )
                                }
                                PayType.WECHAT -> {
                                    EventTracker.trackEvent(
                                        context,
                                        "585_youkachongzhi",
                                        "微信"
                                    )
                                }
                                else -> {

                                }
                            }
                        }

                        // The order source entry is removed once it is read, so it is used for
                        // this payment only; without an entry the source is logged as unknown.
                        override fun onPaySuccess() {
                            if (SourceTracker.getInstance().contains("order_type_oil_recharge")) {
                                EventTracker.trackEvent(
                                    context, "612_dingdanlaiyuan",
                                    "油卡充值" + "_" + SourceTracker.getInstance().remove("order_type_oil_recharge")?.value
                                )
                            } else {
                                EventTracker.trackEvent(
                                    context, "612_dingdanlaiyuan",
                                    "油卡充值" + "_unknown"
                                )
                            }
                            // The success screen receives the card type, and the recharge activity
                            // is then closed.
                            OilPaySuccessActivity.start(context, cardType)
                            context.finish()
                            // A membership event is posted only when the selected discount coupon
                            // is marked VIP with value 1.
                            if (payInfo.clbcCoupon?.isVip == 1) {
                                val membership =
                                    MembershipEvent()
                                membership.action =
                                    "action_pay_membership_success"
                                EventBus.getDefault().post(membership)
                            }
                        }

                        override fun onPayFailed(errorType: Int, errorMsg: String) {
                        }

                        override fun onPayCancel() {
                        }

                        override fun onFinish() {
                        }
                    })
            }
        }
    }

    /**
     * Reads the welfare uid and keeps the created holder in the field, so the most recently
     * created holder is the one that later updates use.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        welfareUid = UserPrefs.getWelfareUid(parent.context)
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.oc_row_head_view, parent, false)
        ).also { holder = it }
    }

    /**
     * Looks up every child view once at construction, so bind and update code reads fields instead
     * of searching the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val subtotalView: CLBCSubtotalView
        val preferentialView: CLBCPreferentialView
        val iconView: ImageView
        val cardCompanyView: TextView
        val cardNumberView: TextView
        private val addCardButton: ImageView
        val balanceButtonView: TextView
        val balanceView: TextView
        val rechargeView: TextView
        val priceLayout: FlexboxLayout
        val tipView: TextView
        val topView: View
        val addCardView: View
        val balanceLayout: View

        init {
            subtotalView = itemView.findViewById(R.id.cl_total_view)
            preferentialView = itemView.findViewById(R.id.cl_pre_view)
            iconView = itemView.findViewById(R.id.iv_icon)
            cardCompanyView = itemView.findViewById(R.id.tv_card_com)
            cardNumberView = itemView.findViewById(R.id.tv_card_number)
            addCardButton = itemView.findViewById(R.id.add_card)
            balanceButtonView = itemView.findViewById(R.id.tv_blance_button)
            balanceView = itemView.findViewById(R.id.tv_blance)
            rechargeView = itemView.findViewById(R.id.tv_recharg)
            priceLayout = itemView.findViewById(R.id.fblayout)
            tipView = itemView.findViewById(R.id.tv_tip)
            topView = itemView.findViewById(R.id.top_view)
            addCardView = itemView.findViewById(R.id.add_view)
            balanceLayout = itemView.findViewById(R.id.blance_view)
        }
    }

    /**
     * Carries the nullable recharge info; bind code checks it and its menu for null before use.
     */
    data class OilCardHeaderViewProviderModel(val model: CarServiceOilCardRechargeInfoModel?)

}
