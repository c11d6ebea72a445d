/*
 * Builds and binds the single header row of a loan-tab list from a BannerData item.
 * onCreateViewHolder inflates row_loan_head_view into a BorrowItemHeaderViewHolder, and
 * onBindViewHolder casts the holder and the item and passes them to bindHeaderData. Binding fills
 * the amount and parameter texts and sizes the banner to its image's aspect ratio. It also wires
 * the loan, repay and description taps to open web pages in CommonBrowserActivity, the first two
 * behind a login check. Two fields keep their values across binds on the provider instance: the
 * badge, which is created at most once, and the banner width, which is measured once from the
 * display.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.carservice.BannerData
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.utils.VersionParser
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.support.clutils.util.DensityUtils
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class BorrowItemHeaderProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * Banner width in pixels. A value of 0 means it has not been measured yet, so it is computed
     * on the first bind that has banners and reused after that.
     */
    private var bannerWidth: Int = 0
    /**
     * The badge is shared by every bind of this provider. It stays null until a header with
     * redicon 1 is bound.
     */
    private var badgeView: Badge? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // These casts succeed only for BannerData items paired with holders from
        // createHeaderViewHolder. Any other pairing throws ClassCastException.
        bindHeaderData(holder as BorrowItemHeaderViewHolder, item as BannerData)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHeaderViewHolder(inflater, parent)
    }


    protected fun createHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BorrowItemHeaderViewHolder {
        val view = inflater.inflate(R.layout.row_loan_head_view, parent, false)
        return BorrowItemHeaderViewHolder(view)
    }

    protected fun bindHeaderData(holder: BorrowItemHeaderViewHolder, data: BannerData) {
        // currency sign is drawn smaller than the amount
        val amount = "¥" + (data.header?.l0an_amounts ?: "")
        val amountText = SpannableString(amount)
        // The span covers index 0 to 1, which is only the currency sign. With l0an_amounts "5000",
        // the text "¥5000" shows "¥" at 0.6 of the normal size. When l0an_amounts is null, the
        // text is only the sign.
        amountText.setSpan(RelativeSizeSpan(.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        holder.getAmountText().setText(amountText)

        holder.getParamText().text = data.header?.my_param ?: ""

        // dot badge on the loan button, created once
        if (data.header?.redicon == 1 && badgeView == null) {
            // The badge is created only while badgeView is null, so later binds never attach a
            // second badge, even to a different holder.
            badgeView = QBadgeView(holder.getViewHolderContext())
                    .bindTarget(holder.getParamText())
                    .setGravityOffset(2.8f, true)
                    .setBadgePadding(6f, true)
                    .setShowShadow(false)
                    .setBadgeNumber(-0x1)
        }

        holder.getParamText().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap clears the badge by setting its number to 0 before the login check,
                // whether or not the page then opens.
                if (badgeView != null) {
                    badgeView?.setBadgeNumber(0)
                }
                // When checkLogin returns true, the loan URL opens at once. Otherwise, the page
                // opens only from the listener's success callback.
                if (LoginUtils.getInstance().checkLogin(holder.getViewHolderContext(),
                                object : LoginUtils.OnLoginListener() {
                                    override fun success() {
                                        super.success()
                                        CommonBrowserActivity.startWithUrl(
                                                holder.getViewHolderContext(),
                                                data.header?.l0an_url)
                                    }
                                })) {
                    CommonBrowserActivity.startWithUrl(
                            holder.getViewHolderContext(),
                            data.header?.l0an_url
                    )
                }

                // This event is logged on every tap, whatever the login outcome.
                EventLogger.logEventWithKey(holder.getViewHolderContext(), "736-Loan-HP", "GO按钮-被点击")
            }
        })

        holder.getBackText().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (LoginUtils.getInstance().checkLogin(holder.getViewHolderContext(),
                                object : LoginUtils.OnLoginListener() {
                                    override fun success() {
                                        super.success()
                                        CommonBrowserActivity.startWithUrl(
                                                view.context,
                                                data.header?.repay_url)
                                    }
                                })) {
                    // This follows the same login pattern as the loan button, but it uses the
                    // tapped view's context.
                    CommonBrowserActivity.startWithUrl(view.context, data.header?.repay_url)
                }

                EventLogger.logEventWithKey(holder.getViewHolderContext(), "736-Loan-HP", "去还款-被点击")
            }
        })

        // With no user_info, the switch view keeps whatever data it was last given.
        if (data.user_info != null) {
            holder.getSwitchView().setData(data.user_info)
        }

        if (data.top_param != null) {
            holder.getDescribeText().visibility = View.VISIBLE
            val topParam = data.top_param
            // The describe text is shown and tappable only when top_param exists. Otherwise the
            // else branch hides it.
            holder.getDescribeText().text = topParam?.text ?: ""
            holder.getDescribeText().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    CommonBrowserActivity.startWithUrl(holder.getViewHolderContext(),
                            topParam?.url)
                    EventLogger.logEventWithKey(holder.getViewHolderContext(),
                            "736-Loan-HP",
                            "文字链接被点击")
                }
            })


            if (topParam == null) {
                holder.getDescribeText().visibility = View.GONE
            }
        } else {
            holder.getDescribeText().visibility = View.GONE
        }

        // The banner is shown only when there is at least one banner and the first image reports a
        // positive width and height. Every other case hides it.
        if (!data.banners.isNullOrEmpty()) {
            if (bannerWidth == 0) {
                val windowManager = holder.getViewHolderContext()
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                // The width is the screen width minus 20dp. For example, 1080px at density 3 gives
                // 1080 − 60 = 1020px.
                bannerWidth = display.width - DensityUtils.dpToPx(20f)
            }

            // Only the first banner's image sets the size of the whole banner view.
            val imageSize = VersionParser.toJpegUrl(data.banners!![0].image)
            if (imageSize.width > 0 && imageSize.height > 0) {

                // Integer math keeps the image's aspect ratio. A 750x300 image at width 1020 gives
                // 1020*300/750 = 408px of height.
                val bannerHeight = bannerWidth * imageSize.height / imageSize.width
                val imageParams = holder.getBannerView().getLayoutParams()
                imageParams.width = bannerWidth
                imageParams.height = bannerHeight
                holder.getBannerView().setLayoutParams(imageParams)
                holder.getBannerView().visibility = View.VISIBLE
                // The !! is valid here because banners was checked as non-empty above.
                holder.getBannerView().setDataToView(data.banners!!)

            } else {
                holder.getBannerView().visibility = View.GONE
            }
        } else {
            holder.getBannerView().visibility = View.GONE
        }
    }

}
