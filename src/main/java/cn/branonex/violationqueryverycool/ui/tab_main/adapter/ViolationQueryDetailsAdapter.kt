/*
 * Renders one car's violation query result as a RecyclerView list with three row kinds: a row for
 * an empty result, a footer for handled violations, and one detail row per violation. setItems
 * replaces the backing list. getItemViewType picks the row kind from each item's runtime class,
 * and onBindViewHolder sends each holder to its own bind method. Violation rows branch twice: on
 * the decision-number fields (payment-status section or decision section) and on violationImg
 * (full detail row or image-only row). Clicks open other screens through the hosting activity,
 * CourierManager paths or dialogs. Remote switches from ConfigManager are read at bind or click
 * time.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.analytics.Analytics
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.api.MainApi
import cn.branonex.violationqueryverycool.model.BaseResponse
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.model.main.BisNearbyViolation
import cn.branonex.violationqueryverycool.model.main.BisViolation
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.tab_forum.ForumShowPhotoActivity
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.EmptyModel
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.HandledViolationItem
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.PastViolationActivity
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.ViolationSpitSlotActivity
import cn.branonex.violationqueryverycool.utils.ColorDrawables
import cn.branonex.violationqueryverycool.utils.StringUtils
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment
import cn.branonex.violationqueryverycool.widget.customdialog.NotifyGuideDialogFragment

import com.dratetia.libraries.clui.dialog.CommonDialogFragment
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clchelunhelper.model.forum.ImageModel
import com.dratetia.support.courier.ClcarserviceCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest
import com.dratetia.support.http.ApiClient
import com.dratetia.support.privacy.PrivacyPrefs
import com.dratetia.support.sourcetracker.SourceTracker

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The click listeners read carInfo when they fire, not when they are bound. Reassigning this var
 * therefore changes what later clicks send, even without a rebind. The activity supplies loading
 * UI, ticket availability, the violation list and message map.
 */
class ViolationQueryDetailsAdapter(
    val activity: ViolationQueryActivity,
    var carInfo: BisCarInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values only need to be distinct and to match between getItemViewType and
     * onCreateViewHolder.
     */
    companion object {
        const val TYPE_EMPTY = 1
        const val TYPE_VIOLATION = 2
        const val TYPE_HANDLED = 3
    }

    /**
     * Items are untyped. Anything that is neither EmptyModel nor HandledViolationItem becomes a
     * violation row, and bindViolationViewHolder skips any item that is not a BisViolation.
     */
    private val items = mutableListOf<Any>()
    /**
     * One Date shared by all binds. bindViolationViewHolder overwrites its time before each
     * format, so its value means nothing between binds.
     */
    private val date = Date()
    /**
     * The CHINA locale makes the E field print the weekday in Chinese. The single instance is
     * shared by every violation row.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 E HH:mm", Locale.CHINA)

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not seen. notifyDataSetChanged rebinds every row with no diffing.
     */
    fun setItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * The type comes only from the class of the item at that position. For example, a BisViolation
     * or any unknown object maps to TYPE_VIOLATION.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is EmptyModel -> TYPE_EMPTY
        is HandledViolationItem -> TYPE_HANDLED
        else -> TYPE_VIOLATION
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.violation_query_details_empty_item, parent, false)
                EmptyViewHolder(view)
            }
            TYPE_VIOLATION -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_violation_detail_listview_body, parent, false)
                ViolationViewHolder(view)
            }
            TYPE_HANDLED -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_violation_list_foot, parent, false)
                HandledViolationViewHolder(view)
            }
            else -> {
                // Fallback for an unknown view type: a bare View. No branch of onBindViewHolder
                // matches it, so it stays blank.
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }
    }

    /**
     * Dispatch goes by holder class rather than view type. Only violation rows need the position,
     * to fetch their item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> bindEmptyViewHolder(holder)
            is HandledViolationViewHolder -> bindHandledViolationViewHolder(holder)
            is ViolationViewHolder -> bindViolationViewHolder(holder, position)
        }
    }

    /**
     * The empty-result row and the handled footer wire the same three entries. Their layouts
     * differ only in view ids.
     */
    private fun bindEmptyViewHolder(holder: EmptyViewHolder) {
        bindPastViolationEntry(holder.handledText)
        bindVipEntry(holder.descText)
        bindPayTicketEntry(holder.decisionText)
    }

    private fun bindHandledViolationViewHolder(holder: HandledViolationViewHolder) {
        bindPastViolationEntry(holder.handledText)
        bindVipEntry(holder.descText)
        bindPayTicketEntry(holder.decisionText)
    }

    /**
     * Visibility is set on both paths because holders are recycled and may carry the other state.
     */
    private fun bindPayTicketEntry(textView: TextView) {
        // The remote switch counts as on only when "qcp_ticket_paid_switch" equals "1" (see
        // isTicketPaidSwitchOn).
        if (!isTicketPaidSwitchOn) {
            textView.visibility = View.GONE
            return
        }
        val configText = ConfigManager.getInstance().get("qcp_violation_ticket_text")
        // Config text replaces the layout's own label only when it is non-empty. Otherwise the
        // inflated text stays.
        if (!configText.isNullOrEmpty()) {
            textView.text = configText
        }
        textView.visibility = View.VISIBLE
        textView.setOnClickListener {
            Analytics.onEvent(activity, "582_fadanma", "现场单点击")
            // The source is recorded before the courier launch, so it is already set when the
            // PayTicketFillIn screen opens.
            SourceTracker.getInstance().recordSource("order_type_pay_ticket", "我有现场单")
            val request = CourierRequest.CourierRequestBuilder()
                .setPath("PayTicketFillIn")
                .build()
            CourierManager.getInstance().startActivity(activity, request)
        }
    }

    private fun bindPastViolationEntry(textView: TextView) {
        textView.setOnClickListener {
            // The privacy flag is read at click time, so enabling it in queryPastViolations takes
            // effect for the next tap without a rebind. If the flag is unset, the confirm dialog
            // runs first.
            if (PrivacyPrefs.getSaveHandledViolations(activity)) {
                Analytics.onEvent(activity, "630_violation_list", "历史违章")
                PastViolationActivity.launch(activity, carInfo.id.toString())
            } else {
                showSaveHandledDialog()
            }
        }
    }

    private fun bindVipEntry(textView: TextView) {
        val vipContent = ConfigManager.getInstance().get("qcp_violation_detail_vip_txt")
        // Hidden when the config content is null or empty, or when the user is VIP. Both
        // conditions are checked on every bind.
        if (vipContent.isNullOrEmpty() || UserInfoPrefs.isVIP(activity)) {
            textView.visibility = View.GONE
            return
        }
        // The config value is HTML, so it is rendered with HtmlCompat in legacy mode rather than
        // set as plain text.
        textView.text = HtmlCompat.fromHtml(vipContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView.visibility = View.VISIBLE
        textView.setOnClickListener {
            CommonBrowserActivity.startWithUrl(activity, "https://shortlink.example/url/y5Csab7")
        }
    }

    /**
     * Only the positive button starts queryPastViolations. Cancelling leaves the privacy flag
     * unset, so the next tap shows this dialog again.
     */
    private fun showSaveHandledDialog() {
        val dialog = CustomDialogFragment.CustomDialogBuilder()
            .setTitle("保存已处理违章数据")
            .setTitleFontSize(18f)
            .setContent("确认后，你可以在历史违章中查看详细信息")
            .setContentGravity(Gravity.CENTER)
            .setContentFontSize(12f)
            .setConfirmText("确认")
            .setCancelText("取消")
            .build()
        dialog.setPositiveButtonListener { _, _ -> queryPastViolations() }
        dialog.show(activity.supportFragmentManager)
    }

    /**
     * Loading is shown before the request. Each callback path hides it again unless the activity
     * is already dead.
     */
    private fun queryPastViolations() {
        activity.showLoading()
        // The three arguments are passed to MainApi.clearViolationRecord as they are. Only the
        // response code and message are examined here.
        ApiClient.createService(MainApi::class.java)
            .clearViolationRecord(null, 2, "1")
            .enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    // Returns before any UI call when the activity is dead, so neither the toast
                    // nor the launch touches a destroyed activity.
                    if (activity.isActivityDead) return
                    activity.hideLoading()
                    // A non-2xx response only hides the loading indicator and shows no message.
                    if (!response.isSuccessful) return
                    val body = response.body()
                    if (body == null) {
                        Toast.makeText(activity, activity.resources.getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                        return
                    }
                    // On code 0 the privacy flag is stored as true before launching. Later taps in
                    // bindPastViolationEntry then skip the dialog and the request.
                    if (body.getCode() == 0) {
                        NotifyGuideDialogFragment.show(activity, "查违章页")
                        PrivacyPrefs.setSaveHandledViolations(activity, true)
                        Analytics.onEvent(activity, "630_violation_list", "历史违章")
                        PastViolationActivity.launch(activity, carInfo.id.toString())
                    } else {
                        // takeIf gives null for a null or empty server message, and the elvis then
                        // falls back to the generic network error string.
                        val errorMsg = body.getMsg().takeIf { !it.isNullOrEmpty() } ?: activity.resources.getString(R.string.network_error)
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    if (activity.isActivityDead) return
                    activity.hideLoading()
                    Toast.makeText(activity, activity.resources.getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun bindViolationViewHolder(holder: ViolationViewHolder, position: Int) {
        // A non-BisViolation item that reached TYPE_VIOLATION is left unbound here.
        val violation = items[position] as? BisViolation ?: return

        // The detail text colour is reset on each bind because recycled rows may carry another
        // state.
        holder.detailText.setTextColor(ResourcesCompat.getColor(activity.resources, R.color.black, null))

        // Only the exact value 1 shows the has-picture label. Any other value hides it.
        if (violation.getHas_viols_image() == 1) {
            holder.hasPicText.visibility = View.VISIBLE
        } else {
            holder.hasPicText.visibility = View.GONE
        }

        val images = violation.viol_images
        if (images != null && images.size > 0) {
            // Old thumbnails are cleared first because a recycled holder may still hold the
            // previous row's ImageViews.
            holder.violationImageLayout.removeAllViews()
            holder.violationImageLayout.visibility = View.VISIBLE

            for (i in images.indices) {
                val imgUrl = violation.viol_images[i]
                val imageView = ImageView(activity)

                val request = ImageRequest.ImageRequestBuilder()
                    .setUrl(imgUrl)
                    .defaultOptions()
                    .setTarget(imageView)
                    .setPlaceholder(ColorDrawables.placeholder)
                    .build()
                ImageLoader.load(activity, request)

                // The tag stores this thumbnail's index, and the click handler reads it back. The
                // handler rebuilds the model list from all of viol_images, so the viewer opens at
                // the tapped image among every image. For example, tapping the second of three
                // images sends a list of 3 with index 1.
                imageView.tag = i
                imageView.setOnClickListener { view ->
                    val models = ArrayList<ImageModel>()
                    for (j in violation.viol_images.indices) {
                        val model = ImageModel()
                        model.url = violation.viol_images[j]
                        models.add(model)
                    }
                    val index = view.tag as Int
                    val intent = Intent(activity, ForumShowPhotoActivity::class.java)
                    intent.putParcelableArrayListExtra("tag_need_photo_model_list", models)
                    intent.putExtra("tag_need_photo_current_index", index)
                    activity.startActivity(intent)
                }
                holder.violationImageLayout.addView(imageView)
            }
        } else {
            holder.violationImageLayout.visibility = View.GONE
        }

        val decisionNumber = violation.decision_number
        // A row with no decision number, or one with isDecisionCombine equal to 1, uses the
        // payment-status section. For example, a decision number of "A1" with isDecisionCombine 0
        // goes to bindDecisionStatus.
        if (decisionNumber.isNullOrEmpty() || violation.isDecisionCombine == 1) {
            bindPaymentStatus(violation, holder)
        } else {
            bindDecisionStatus(violation, holder)
        }

        // "-1" is the sentinel for an amount that was not provided, and a fixed placeholder text
        // is shown instead.
        holder.moneyText.text = if ("-1" == violation.money) "未提供" else violation.money

        val originalPrice = violation.originalPrice
        // When an original price exists, it is shown struck through (the flag is set in the
        // holder's init) and the current amount turns red. Otherwise the amount uses the assistant
        // text colour. Both branches set the colour because holders are recycled.
        if (originalPrice.isNullOrBlank()) {
            holder.originalMoneyText.visibility = View.GONE
            holder.moneyText.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.cl_assistant_text_color, null))
        } else {
            holder.originalMoneyText.text = violation.originalPrice
            holder.originalMoneyText.visibility = View.VISIBLE
            holder.moneyText.setTextColor(Color.parseColor("#F56558"))
        }

        holder.scoreText.text = if ("-1" == violation.point) "未提供" else violation.point

        val overdueExplain = violation.overdueExplain
        // The overdue view appears only when there is explanation text. It shows overdueMoney,
        // with "-1" turned into the placeholder text, and tapping it opens that explanation.
        if (overdueExplain.isNullOrEmpty()) {
            holder.overdueText.visibility = View.GONE
        } else {
            holder.overdueText.visibility = View.VISIBLE
            holder.overdueText.text = if ("-1" == violation.overdueMoney.toString()) "未提供" else violation.overdueMoney.toString()
            holder.overdueText.setOnClickListener {
                showLateFeeDialog(violation.overdueExplain)
            }
        }

        val tips = violation.tips
        // tips itself may be null, so the safe call gives a null tipsText, and the row's tips view
        // is hidden.
        val tipsText = tips?.tipsText
        if (tipsText.isNullOrBlank()) {
            holder.tipsText.visibility = View.GONE
        } else {
            holder.tipsText.text = tipsText
            holder.tipsText.visibility = View.VISIBLE

            val dialogTips = tips?.dialogTips
            // The listener is cleared when there is no dialog text, so a recycled row does not
            // keep the previous row's dialog.
            if (dialogTips.isNullOrBlank()) {
                holder.tipsText.setOnClickListener(null)
            } else {
                holder.tipsText.setOnClickListener { v ->
                    CommonDialogFragment.Builder()
                        .setTitle("说明")
                        .setContent(HtmlCompat.fromHtml(dialogTips, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        .setPositiveButton("知道了", View.OnClickListener { })
                        .setNegativeButtonEnabled(false)
                        .show(activity.supportFragmentManager)
                    // The event is logged on each tap, after the dialog is shown.
                    Analytics.onEvent(v.context, "834_weizhangchaxun", "异地违停说明_弹框曝光")
                }
            }
        }

        val violationImg = violation.violationImg
        // A null violationImg gives the full detail row. A non-null one gives the image-only row
        // in the else branch.
        if (violationImg == null) {
            holder.bottomLayout.visibility = View.VISIBLE
            holder.violationImage.visibility = View.GONE
            holder.detailText.visibility = View.VISIBLE
            holder.timeText.visibility = View.VISIBLE
            holder.rightArrow.visibility = View.VISIBLE

            // The date is in epoch seconds, and 0 means it is missing. For example, 1,600,000,000
            // seconds becomes 1,600,000,000,000 milliseconds in the shared Date before formatting.
            if (violation.getDate() == 0L) {
                holder.timeText.text = "违章时间未提供"
            } else {
                date.time = violation.getDate() * 1000L
                holder.timeText.text = dateFormat.format(date)
            }

            // A missing position is replaced by a fresh BisNearbyViolation, so the field reads
            // below need no null checks on the object itself.
            val nearbyViolation = violation.position ?: BisNearbyViolation()
            holder.addressText.text = nearbyViolation.title
            holder.detailText.text = StringUtils.defaultIfEmpty(violation.detail, "违反交通安全法")

            val posId = nearbyViolation.pos_id
            // Without a pos_id, both counters are blanked. With one, a null comms count is shown
            // as "0".
            if (posId.isNullOrEmpty()) {
                holder.timesText.text = ""
                holder.commsText.text = ""
            } else {
                holder.timesText.text = nearbyViolation.times.toString()
                holder.commsText.text = nearbyViolation.comms ?: "0"
            }

            // posId is captured at bind time. The listener is still set when posId is empty but
            // returns at once, so such rows do nothing when tapped.
            holder.tmpLayout.setOnClickListener {
                if (posId.isNullOrEmpty()) return@setOnClickListener
                val payStatus = violation.payStatus
                val extras = Bundle()
                // The extras depend on payStatus. For 100 and 102 they hold the activity's ticket
                // info when it exists. For 101 they hold the untreated list and an unavailable
                // tip. A null or any other status sends an empty bundle.
                payStatus?.let { status ->
                    when (status) {
                        100, 102 -> {
                            activity.getTicketAvailableInfo()?.let { info ->
                                extras.putParcelable("ticketAvailableCityInfo", info)
                            }
                        }
                        101 -> {
                            extras.putParcelableArrayList(
                                "untreatedViolationList",
                                activity.getViolations()
                            )
                            val msgMap = activity.getMsgMap()
                            // The tip is the map entry under "2" unless the map is empty or that
                            // entry is null or empty, in which case the fixed text is used.
                            val unavailableTip = if (msgMap.isEmpty() || msgMap["2"].isNullOrEmpty()) {
                                "暂时无法代缴"
                            } else {
                                msgMap["2"]
                            }
                            extras.putString("unavailableTip", unavailableTip)
                        }
                        else -> {}
                    }
                }
                Analytics.onEvent(activity, "582_tucao", "违章详情进入")
                ViolationSpitSlotActivity.startByViolation(
                    activity,
                    violation,
                    carInfo.fullCarNum,
                    carInfo.id,
                    false,
                    extras
                )
            }
        } else {
            // Image-only row: the detail parts are hidden and a default drawable is shown. The URL
            // in violationImg is not loaded here and is only passed to the viewer on tap.
            holder.bottomLayout.visibility = View.GONE
            holder.violationImage.visibility = View.VISIBLE
            holder.detailText.visibility = View.GONE
            holder.timeText.visibility = View.GONE
            holder.rightArrow.visibility = View.GONE
            holder.addressText.text = "图片信息"
            holder.violationImage.setImageResource(R.drawable.violation_result_pic_default)
            holder.tmpLayout.setOnClickListener {
                val model = ImageModel()
                model.url = violationImg
                val list = ArrayList<ImageModel>()
                list.add(model)
                val intent = Intent(activity, ForumShowPhotoActivity::class.java)
                intent.putParcelableArrayListExtra("tag_need_photo_model_list", list)
                // the list holds this single image only
                intent.putExtra("tag_need_photo_current_index", 0)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * The dialog has only a positive button, whose listener adds no action of its own.
     */
    private fun showLateFeeDialog(content: String) {
        CommonDialogFragment.Builder()
            .setTitle("滞纳金")
            .setContent(content)
            .setPositiveButton("知道了", View.OnClickListener { })
            .setNegativeButtonEnabled(false)
            .show(activity.supportFragmentManager)
    }

    /**
     * Every view this section touches is reset first, since recycled rows may carry the decision
     * section's state.
     */
    private fun bindPaymentStatus(violation: BisViolation, holder: ViolationViewHolder) {
        holder.statusText.visibility = View.VISIBLE
        holder.statusText.setBackgroundResource(R.drawable.transparent)
        holder.ticketLayout.visibility = View.GONE
        holder.ticketStatusText.visibility = View.GONE

        val payStatus = violation.payStatus
        // With a null status, the method returns before setting any listener. Any earlier listener
        // stays on the now-hidden view.
        if (payStatus == null) {
            holder.statusText.visibility = View.GONE
            return
        }

        // Default style is main-colour text with a rounded stroke. Statuses 100 and 102 override
        // it with dark, underlined text on a transparent background.
        holder.statusText.setTextColor(holder.itemView.context.resources.getColor(R.color.skin_main_color))
        holder.statusText.setBackgroundResource(R.drawable.skin_main_color_rounded_stroke)

        if (violation.payStatusName.isNullOrEmpty()) {
            holder.statusText.visibility = View.GONE
        } else if (payStatus == 100 || payStatus == 102) {
            holder.statusText.setTextColor(ResourcesCompat.getColor(activity.resources, R.color.violation_dark_black, null))
            holder.statusText.setBackgroundResource(R.drawable.transparent)
            holder.statusText.text = HtmlCompat.fromHtml("<u>${violation.payStatusName}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            holder.statusText.text = violation.payStatusName
        }

        // Listener choice, in order: status 101 asks the activity to handle paying on the user's
        // behalf. An order number opens that order's detail. Statuses 100 and 102 without an order
        // open an explanation dialog. Anything else clears the listener.
        if (payStatus == 101) {
            holder.statusText.setOnClickListener { activity.onDaijiaoRequested() }
        } else {
            val orderNumber = violation.orderNumber
            if (!orderNumber.isNullOrEmpty()) {
                holder.statusText.setOnClickListener {
                    val orderType = violation.orderType
                    // orderType is read at click time. Only "0" (violation order) and "1" (ticket
                    // order) lead anywhere. The click also does nothing when no
                    // ClcarserviceCourierClient module is registered.
                    if (orderType.isNullOrEmpty()) return@setOnClickListener
                    if (CourierManager.getInstance().getModule(ClcarserviceCourierClient::class.java) == null) return@setOnClickListener
                    if ("0" == orderType) {
                        val extras = Bundle()
                        extras.putString("orderId", violation.orderNumber)
                        extras.putString("from", "fromViolationDetailActivity")
                        extras.putString("carNumber", carInfo.fullCarNum)
                        val request = CourierRequest.CourierRequestBuilder()
                            .setPath("PayViolationOrderDetail")
                            .setBundle(extras)
                            .build()
                        CourierManager.getInstance().startActivity(activity, request)
                    } else if ("1" == orderType) {
                        val extras = Bundle()
                        extras.putString("orderId", violation.orderNumber)
                        extras.putString("carNumber", carInfo.fullCarNum)
                        val request = CourierRequest.CourierRequestBuilder()
                            .setPath("PayTicketOrderDetail")
                            .setBundle(extras)
                            .build()
                        CourierManager.getInstance().startActivity(activity, request)
                    }
                }
            } else if (payStatus == 100 || payStatus == 102) {
                // A new dialog is built on every click. Its content comes from the activity's
                // ticket info, using the open or the closed description according to the switch.
                // If that info is null, no content argument is set.
                holder.statusText.setOnClickListener {
                    val dialog = CustomDialogFragment()
                    val args = Bundle()
                    args.putFloat("contentFontSize", 16f)

                    if (isTicketPaidSwitchOn) {
                        activity.getTicketAvailableInfo()?.let { info ->
                            args.putString("content", info.openCityDescribe)
                        }
                        dialog.setPositiveButtonListener { _, _ ->
                            Analytics.onEvent(activity, "582_fadanma", "罚单码代缴点击")
                            val request = CourierRequest.CourierRequestBuilder()
                                .setPath("PayTicketFillIn")
                                .build()
                            CourierManager.getInstance().startActivity(activity, request)
                        }
                    } else {
                        activity.getTicketAvailableInfo()?.let { info ->
                            args.putString("content", info.closeCityDescribe)
                        }
                        // With the switch off, the dialog has no cancel button and its positive
                        // button gets no listener here.
                        dialog.hideCancel()
                    }
                    dialog.arguments = args
                    dialog.setWidthMargin(60)
                    dialog.show(activity.supportFragmentManager)
                }
            } else {
                holder.statusText.setOnClickListener(null)
            }
        }
    }

    /**
     * Decision section: the payment status text is always hidden. With no decision order yet, a
     * prompt row starts a ticket fill-in carrying decision_number. With an order, its status name
     * is shown and tapping opens the order detail.
     */
    private fun bindDecisionStatus(violation: BisViolation, holder: ViolationViewHolder) {
        holder.statusText.visibility = View.GONE
        holder.ticketStatusText.setBackgroundResource(R.drawable.skin_main_color_rounded_stroke)
        holder.ticketStatusText.setTextColor(holder.itemView.context.resources.getColor(R.color.skin_main_color))

        val decisionOrderNumber = violation.decision_orderNumber
        if (decisionOrderNumber.isNullOrEmpty()) {
            holder.ticketLayout.visibility = View.VISIBLE
            holder.ticketContentText.text = "已裁决未缴款（避免产生滞纳金，请及时处理）"
            holder.ticketStatusText.visibility = View.GONE
            holder.ticketLayout.setOnClickListener {
                Analytics.onEvent(activity, "582_fadanma", "已裁决未缴款_罚单代缴点击")
                SourceTracker.getInstance().recordSource("order_type_pay_ticket", "已裁决未缴款")
                val extras = Bundle()
                // The decision number goes in as ticketNumber, so the fill-in screen receives this
                // violation's ticket.
                extras.putString("ticketNumber", violation.decision_number)
                val request = CourierRequest.CourierRequestBuilder()
                    .setPath("PayTicketFillIn")
                    .setBundle(extras)
                    .build()
                CourierManager.getInstance().startActivity(activity, request)
            }
        } else {
            holder.ticketLayout.visibility = View.GONE
            // An empty status name hides the status view, but its click listener below is still
            // set.
            if (violation.decision_payStatusName.isNullOrEmpty()) {
                holder.ticketStatusText.visibility = View.GONE
            } else {
                holder.ticketStatusText.visibility = View.VISIBLE
                holder.ticketStatusText.text = violation.decision_payStatusName
            }
            holder.ticketStatusText.setOnClickListener {
                // Both checks run again at tap time, so the listener reads the violation's fields
                // as they are when tapped. An order type other than "0" or "1" does nothing.
                if (violation.decision_orderNumber.isNullOrEmpty()) return@setOnClickListener
                if (CourierManager.getInstance().getModule(ClcarserviceCourierClient::class.java) == null) return@setOnClickListener
                if ("1" == violation.orderType) {
                    val extras = Bundle()
                    extras.putString("orderId", violation.decision_orderNumber)
                    extras.putString("carNumber", carInfo.fullCarNum)
                    val request = CourierRequest.CourierRequestBuilder()
                        .setPath("PayTicketOrderDetail")
                        .setBundle(extras)
                        .build()
                    CourierManager.getInstance().startActivity(activity, request)
                } else if ("0" == violation.orderType) {
                    val extras = Bundle()
                    extras.putString("orderId", violation.decision_orderNumber)
                    extras.putString("from", "fromViolationDetailActivity")
                    extras.putString("carNumber", carInfo.fullCarNum)
                    val request = CourierRequest.CourierRequestBuilder()
                        .setPath("PayViolationOrderDetail")
                        .setBundle(extras)
                        .build()
                    CourierManager.getInstance().startActivity(activity, request)
                }
            }
        }
    }

    /**
     * The switch is re-read from ConfigManager on every access. Only the exact string "1" is true;
     * null or any other value is false.
     */
    private val isTicketPaidSwitchOn: Boolean
        get() = "1" == ConfigManager.getInstance().get("qcp_ticket_paid_switch")

    /**
     * All three views are looked up once, when the holder is created.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val decisionText: TextView = view.findViewById(R.id.violation_query_details_empty_item_decision)
        val handledText: TextView = view.findViewById(R.id.violation_query_details_empty_item_handled_violations)
        val descText: TextView = view.findViewById(R.id.violation_query_details_empty_item_desc)
    }

    /**
     * Same three roles as EmptyViewHolder, looked up by the footer layout's own ids.
     */
    class HandledViolationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val decisionText: TextView = view.findViewById(R.id.violation_query_details_decision)
        val handledText: TextView = view.findViewById(R.id.violation_query_details_handled_violations)
        val descText: TextView = view.findViewById(R.id.violation_query_details_desc)
    }

    /**
     * Every row view is looked up once per inflation, and binds only change text, visibility,
     * colour and listeners.
     */
    class ViolationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tmpLayout: View = view.findViewById(R.id.tmp01)
        val timeText: TextView = view.findViewById(R.id.main_violation_time)
        val addressText: TextView = view.findViewById(R.id.main_violation_address)
        val detailText: TextView = view.findViewById(R.id.main_violation_detail)
        val timesText: TextView = view.findViewById(R.id.main_violation_times)
        val commsText: TextView = view.findViewById(R.id.main_violation_comms)
        val bottomLayout: View = view.findViewById(R.id.bottom_layout)
        val violationImage: ImageView = view.findViewById(R.id.violation_img)
        val violationImageLayout: ViewGroup = view.findViewById(R.id.violation_img_layout)
        val rightArrow: View = view.findViewById(R.id.right_arrow_iv)
        val statusText: TextView = view.findViewById(R.id.textview_violation_status)
        val ticketLayout: View = view.findViewById(R.id.ticket_layout)
        val ticketContentText: TextView = view.findViewById(R.id.ticket_content)
        private val ticketGoView: View = view.findViewById(R.id.ticket_go_tv)
        val ticketStatusText: TextView = view.findViewById(R.id.ticket_order_status)
        val hasPicText: TextView = view.findViewById(R.id.has_pic_tv)
        val moneyText: TextView = view.findViewById(R.id.main_violation_money)
        val originalMoneyText: TextView = view.findViewById(R.id.main_violation_original_money)
        val overdueText: TextView = view.findViewById(R.id.main_violation_overdue)
        val scoreText: TextView = view.findViewById(R.id.main_violation_score)
        val tipsText: TextView = view.findViewById(R.id.main_violation_tips)

        init {
            // The strike-through flag is set once here and kept across rebinds. Binds only change
            // the text and visibility of this view.
            originalMoneyText.paintFlags = originalMoneyText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
}
