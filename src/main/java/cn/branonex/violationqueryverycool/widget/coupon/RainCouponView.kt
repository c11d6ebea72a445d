/*
 * Shows a coupon popup whose images and texts come from the pop data held by PopupImageLoader,
 * sizes its coupon card to the screen and plays an entry animation when built. After construction,
 * a caller passes a count through setCountToCoupon, which fills the card according to login state.
 * Logged-in users see a spinner while the coupon list is fetched; other users see one placeholder
 * coupon and a button that asks them to log in. A successful login reruns the same fill step, so
 * the card switches to the logged-in form in place. Several paths cast the context to Activity and
 * finish it, so the view must be built with an Activity context.
 */
package cn.branonex.violationqueryverycool.widget.coupon

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.CouponItem
import cn.branonex.violationqueryverycool.model.PopInfo
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.utils.LoginUtils

import cn.branonex.common.account.user.AccountManager

import com.dratetia.support.clutils.util.DensityUtils

class RainCouponView(context: Context) : FrameLayout(context) {
    private lateinit var mainView: View
    private lateinit var llCoupon: LinearLayout
    private lateinit var llContent: LinearLayout
    private lateinit var listCoupon: LinearLayout
    private lateinit var scrollView: ScrollView
    private lateinit var ivClose: ImageView
    private lateinit var loadingView: ProgressBar
    private lateinit var introView: TextView
    private lateinit var bottomButton: ImageView
    private lateinit var tvContent: TextView
    private var screenWidth = 0
    /**
     * Sent to fetchPopList as a string, and kept so the fill after a login reuses the same value.
     */
    private var count: Int = 0
    /**
     * Null when the loader holds no pop data, and every read of it below is guarded.
     */
    private var popInfo: PopInfo? = null

    init {
        initViews()
    }

    /**
     * Reads the pop data before inflating. If there is none, the host Activity is asked to finish,
     * but setup still runs to the end with popInfo null.
     */
    private fun initViews() {
        val data = PopupImageLoader.getInstance().popData
        if (data != null) {
            popInfo = data
        } else {
            (context as Activity).finish()
        }

        // The screen width in pixels is the base for sizing the coupon card below.
        var dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        mainView = LayoutInflater.from(context).inflate(R.layout.widget_re_game_rain_coupon, this, true)
        llCoupon = mainView.findViewById(R.id.ll_coupon)
        llContent = mainView.findViewById(R.id.ll_content)
        listCoupon = mainView.findViewById(R.id.ll_list)
        scrollView = mainView.findViewById(R.id.scv)
        ivClose = mainView.findViewById(R.id.iv_close)
        loadingView = mainView.findViewById(R.id.loading)
        introView = mainView.findViewById(R.id.tv_intro)
        bottomButton = mainView.findViewById(R.id.bottom_button)
        tvContent = mainView.findViewById(R.id.tv_content)

        if (popInfo != null) {
            val couponBg = popInfo!!.img_background_couponBitmap
            if (couponBg != null) {
                // Background takes 80% of the screen width, keeping its aspect ratio
                val couponBgWidth = screenWidth * 0.8
                // The height scales with the width so the bitmap is not stretched. For example, on
                // a 1080 px screen the width is 864; a 600x800 bitmap scales by 1.44 to a height
                // of 1152, and titleH is 0.38 x 1152 = 437.76, so the top padding is 437.
                val couponBgHeight = couponBg.height * (couponBgWidth / couponBg.width)
                val titleH = 0.38 * couponBgHeight
                llCoupon.layoutParams.width = couponBgWidth.toInt()
                llCoupon.layoutParams.height = couponBgHeight.toInt()
                // The top padding keeps the content below the title band of the background art,
                // which is 38% of the card height.
                llCoupon.setPadding(DensityUtils.dpToPx(15f), titleH.toInt(), DensityUtils.dpToPx(15f), 0)
                llCoupon.background = BitmapDrawable(couponBg)
            }
        }
        ivClose.setOnClickListener {
            if (context != null) {
                (context as Activity).finish()
            }
        }

        EventLogger.logEventWithKey(context, "", "")
        startEntryAnimation()
    }

    /**
     * Entry point after construction. Each call replaces the stored count and rebuilds the card's
     * content.
     */
    fun setCountToCoupon(count: Int) {
        this.count = count
        updateCouponContent()
    }

    private fun updateCouponContent() {
        // The content is hidden and the spinner shown first. Each branch below flips them back,
        // the logged-in one only once the fetch calls back.
        llContent.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        if (AccountManager.isLogin(context)) {
            if (popInfo != null) {
                val contentText = popInfo!!.hint_coupon_logined
                if (contentText != null) {
                    tvContent.text = contentText
                }
            }
            if (popInfo != null) {
                val bottomBitmap = popInfo!!.img_button_coupon_loginedBitmap
                if (bottomBitmap != null) {
                    bottomButton.setImageBitmap(bottomBitmap)
                    bottomButton.setOnClickListener {
                        if (context != null) {
                            (context as Activity).finish()
                        }
                        EventLogger.logEventWithKey(context, "", "")
                        CommonBrowserActivity.startWithUrl(context, popInfo?.url_button_coupon_logined)
                    }
                }
            }
            if (popInfo != null) {
                val popType = popInfo!!.pop_session
                if (popType != null) {
                    // The first lambda gets the coupon list and the second gets a message string.
                    // Both end by hiding the spinner and showing the content.
                    PopupImageLoader.getInstance().fetchPopList(context, count.toString(), popType, {
                        llContent.visibility = View.VISIBLE
                        loadingView.visibility = View.GONE
                        introView.text = "" + it.size + ""
                        if (it.size > 1) {
                            // With more than one coupon, the scroll area is fixed at 110 dp high
                            // so the list scrolls inside the card. A single coupon keeps the
                            // layout's own size.
                            scrollView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(110f))
                        }
                        // Old rows are cleared so that repeated fetches, for example after a
                        // login, do not stack duplicates.
                        listCoupon.removeAllViews()
                        it.forEach {
                            val couponView = CouponView(context)
                            couponView.setViewToData(it)
                            listCoupon.addView(couponView)
                        }
                    }, {
                        llContent.visibility = View.VISIBLE
                        loadingView.visibility = View.GONE
                        introView.text = it
                    })
                }
            }
        } else {
            if (popInfo != null) {
                val contentText = popInfo!!.hint_coupon_unlogined
                if (contentText != null) {
                    tvContent.text = contentText
                }
            }
            if (popInfo != null) {
                val titleText = popInfo!!.title_coupon_unlogined
                if (titleText != null) {
                    introView.text = titleText
                }
            }

            // The logged-out path makes no request, so the content is shown at once.
            llContent.visibility = View.VISIBLE
            loadingView.visibility = View.GONE

            // One placeholder coupon with an empty title and price stands in for the list until
            // the user logs in.
            listCoupon.removeAllViews()
            var couponView = CouponView(context)
            val couponItem = CouponItem()
            couponItem.title = ""
            couponItem.price = ""
            couponView.setViewToData(couponItem)
            listCoupon.addView(couponView)
            if (popInfo != null) {
                val bottomBitmap = popInfo!!.img_button_coupon_unloginedBitmap
                if (bottomBitmap != null) {
                    bottomButton.setImageBitmap(bottomBitmap)
                    bottomButton.setOnClickListener {
                        EventLogger.logEventWithKey(context, "", "")
                        LoginUtils.getInstance().requireLogin(context, object : LoginUtils.OnLoginListener() {
                            override fun success() {
                                // After login, updateCouponContent takes the logged-in branch and
                                // fetches with the stored count.
                                updateCouponContent()
                            }
                        })
                    }
                }
            }
        }

    }

    /**
     * The card slides in with a 600 ms animation and the close icon fades in. Both views are made
     * visible before their animations start.
     */
    private fun startEntryAnimation() {
        llCoupon.visibility = View.VISIBLE
        val animationOfCloseEdit = AnimationUtils.loadAnimation(context, R.anim.slide_out_down_small)
        animationOfCloseEdit.duration = 600L
        llCoupon.startAnimation(animationOfCloseEdit)

        ivClose.visibility = View.VISIBLE
        var appearAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_fade_in)
        animationOfCloseEdit.duration = 600
        ivClose.startAnimation(appearAnimation)
    }
}
