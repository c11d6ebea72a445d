/*
 * Builds and fills the header of a car-series page from one SeriesDetail: title, guide price,
 * tags, entrance buttons, a picture or VR strip, new-energy figures and a follow toggle. The
 * layout is inflated once in the constructor, and the view stays hidden until setDataToView is
 * called. The follow state is refreshed on every call to setDataToView, but all other content is
 * bound only on the first call. Taps either open links through UrlRouter or post FilterBuilder
 * events on the default EventBus. The follow toggle sends a request through ApiClient and updates
 * the view when the server reports success.
 */
package cn.branonex.baojia.ui.fragment.carIntro.widget

import retrofit2.Response
import retrofit2.Callback
import retrofit2.Call
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import cn.branonex.baojia.R
import cn.branonex.baojia.api.CarApi
import cn.branonex.baojia.event.FilterBuilder
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.model.BaseResponse
import cn.branonex.baojia.model.SeriesDetail
import cn.branonex.baojia.ui.BaojiaContainerActivity
import cn.branonex.baojia.utils.ImageUtils
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.widget.HotTagView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.http.ApiClient
import org.greenrobot.eventbus.EventBus

/**
 * Header view whose state depends on call order: construct it, then call setDataToView one or more
 * times with the same series.
 */
class CarIntroHeadView : FrameLayout {

    private val carImageContainer: FrameLayout
    private val carImage: ImageView
    private val noDataImage: ImageView
    private val carImageWeb: WebView

    private val titleView: TextView
    private val guidePriceText: TextView
    private val contentLayout: RelativeLayout
    private val askPriceButton: TextView
    private val vrText: TextView
    private val picOneText: TextView
    private val picThreeText: TextView
    private val carIntroText: TextView
    private val localPriceText: TextView
    private val followView: CheckedTextView

    private val entranceLayout: LinearLayout
    private val hotTagView: HotTagView
    private val tagLayout: LinearLayout
    private val askPriceLayout: LinearLayout
    private val energyLayout: LinearLayout
    private val evMileText: TextView
    private val evFastText: TextView
    private val evSlowText: TextView
    private val evPercentText: TextView
    private val priceLayout: LinearLayout
    private val noPriceText: TextView

    /**
     * Read once at construction and later used to size contentLayout, so a later rotation or width
     * change is not picked up.
     */
    private var screenWidth: Int = 0

    private var vrView: PicVrView

    /**
     * Holds "1" when the series is followed and any other value otherwise; the follow click reads
     * it to decide which way to toggle.
     */
    private var followedState = "0"
    /**
     * Cleared by the first setDataToView call, so later calls only refresh the follow toggle and
     * return early.
     */
    private var isFirstBind = true
    /**
     * Ensures vrView receives its image list only once per view instance, even if the image branch
     * runs again.
     */
    private var needLoadVrImages = true
    private var requestManager: RequestManager

    /**
     * All three constructors repeat the same steps: start hidden, record the screen width, inflate
     * the header layout into this view and look up every child view.
     */
    constructor(context: Context) : super(context) {
        requestManager = Glide.with(context)
        isFirstBind = true
        visibility = View.GONE
        screenWidth = DeviceInfo.getScreenWidth(context)
        // With attachToRoot set to true, the inflated layout is added as a child of this
        // FrameLayout, and findViewById on the returned view searches that tree.
        val view = LayoutInflater.from(context).inflate(R.layout.bj_fragment_main_head_new, this, true)
        entranceLayout = view.findViewById(R.id.bj_carinfo_introduction_button_layout)
        hotTagView = view.findViewById(R.id.hot_View)
        carImageContainer = view.findViewById(R.id.car_img_bg)
        carImage = view.findViewById(R.id.car_img)
        noDataImage = view.findViewById(R.id.car_no_data)
        carImageWeb = view.findViewById(R.id.car_img_web)
        vrView = view.findViewById(R.id.vr_view)
        titleView = view.findViewById(R.id.car_title)
        tagLayout = view.findViewById(R.id.ll_tag)
        guidePriceText = view.findViewById(R.id.guide_price_content)
        contentLayout = view.findViewById(R.id.rl_content)
        askPriceButton = view.findViewById(R.id.ask_price_button)

        vrText = view.findViewById(R.id.tv_vr)
        picOneText = view.findViewById(R.id.tv_pic_1)
        picThreeText = view.findViewById(R.id.tv_pic_3)

        carIntroText = view.findViewById(R.id.tv_car_intro)
        localPriceText = view.findViewById(R.id.tv_local_price)

        askPriceLayout = view.findViewById(R.id.ll_ask_price)
        followView = view.findViewById(R.id.iv_follow)

        //新能源
        energyLayout = view.findViewById(R.id.ll_energy)
        evMileText = view.findViewById(R.id.tv_ev_mile)
        evFastText = view.findViewById(R.id.tv_ev_fast)
        evSlowText = view.findViewById(R.id.tv_ev_slow)
        evPercentText = view.findViewById(R.id.tv_ev_percent)

        priceLayout = view.findViewById(R.id.ll_price)
        noPriceText = view.findViewById(R.id.tv_no_price)


        isFirstBind = true
    }

    /**
     * Used when the view is inflated from XML; it does the same setup as the single-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        requestManager = Glide.with(context)
        isFirstBind = true
        visibility = View.GONE
        screenWidth = DeviceInfo.getScreenWidth(context)
        val view = LayoutInflater.from(context).inflate(R.layout.bj_fragment_main_head_new, this, true)
        entranceLayout = view.findViewById(R.id.bj_carinfo_introduction_button_layout)
        hotTagView = view.findViewById(R.id.hot_View)
        carImageContainer = view.findViewById(R.id.car_img_bg)
        carImage = view.findViewById(R.id.car_img)
        noDataImage = view.findViewById(R.id.car_no_data)
        carImageWeb = view.findViewById(R.id.car_img_web)
        vrView = view.findViewById(R.id.vr_view)

        titleView = view.findViewById(R.id.car_title)
        tagLayout = view.findViewById(R.id.ll_tag)
        guidePriceText = view.findViewById(R.id.guide_price_content)
        contentLayout = view.findViewById(R.id.rl_content)

        askPriceButton = view.findViewById(R.id.ask_price_button)

        vrText = view.findViewById(R.id.tv_vr)
        picOneText = view.findViewById(R.id.tv_pic_1)
        picThreeText = view.findViewById(R.id.tv_pic_3)

        carIntroText = view.findViewById(R.id.tv_car_intro)
        localPriceText = view.findViewById(R.id.tv_local_price)

        askPriceLayout = view.findViewById(R.id.ll_ask_price)
        followView = view.findViewById(R.id.iv_follow)

        //新能源
        energyLayout = view.findViewById(R.id.ll_energy)
        evMileText = view.findViewById(R.id.tv_ev_mile)
        evFastText = view.findViewById(R.id.tv_ev_fast)
        evSlowText = view.findViewById(R.id.tv_ev_slow)
        evPercentText = view.findViewById(R.id.tv_ev_percent)

        priceLayout = view.findViewById(R.id.ll_price)
        noPriceText = view.findViewById(R.id.tv_no_price)


        isFirstBind = true
    }

    /**
     * The styled variant of the XML constructor, with the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        requestManager = Glide.with(context)
        isFirstBind = true
        visibility = View.GONE
        screenWidth = DeviceInfo.getScreenWidth(context)
        val view = LayoutInflater.from(context).inflate(R.layout.bj_fragment_main_head_new, this, true)
        entranceLayout = view.findViewById(R.id.bj_carinfo_introduction_button_layout)
        hotTagView = view.findViewById(R.id.hot_View)
        carImageContainer = view.findViewById(R.id.car_img_bg)
        carImage = view.findViewById(R.id.car_img)
        noDataImage = view.findViewById(R.id.car_no_data)
        carImageWeb = view.findViewById(R.id.car_img_web)
        vrView = view.findViewById(R.id.vr_view)

        titleView = view.findViewById(R.id.car_title)
        tagLayout = view.findViewById(R.id.ll_tag)
        guidePriceText = view.findViewById(R.id.guide_price_content)
        contentLayout = view.findViewById(R.id.rl_content)

        askPriceButton = view.findViewById(R.id.ask_price_button)

        vrText = view.findViewById(R.id.tv_vr)
        picOneText = view.findViewById(R.id.tv_pic_1)
        picThreeText = view.findViewById(R.id.tv_pic_3)

        carIntroText = view.findViewById(R.id.tv_car_intro)
        localPriceText = view.findViewById(R.id.tv_local_price)

        askPriceLayout = view.findViewById(R.id.ll_ask_price)
        followView = view.findViewById(R.id.iv_follow)

        //新能源
        energyLayout = view.findViewById(R.id.ll_energy)
        evMileText = view.findViewById(R.id.tv_ev_mile)
        evFastText = view.findViewById(R.id.tv_ev_fast)
        evSlowText = view.findViewById(R.id.tv_ev_slow)
        evPercentText = view.findViewById(R.id.tv_ev_percent)

        priceLayout = view.findViewById(R.id.ll_price)
        noPriceText = view.findViewById(R.id.tv_no_price)


        isFirstBind = true
    }

    /**
     * Posts the view's on-screen position and size as a type-14100 event: x and y go into
     * categories, the width into offset and the height into limit. Only the successful follow path
     * calls it.
     */
    private fun postViewLocation(view: View) {
        val positionArray = IntArray(2)
        // getLocationOnScreen fills the two-slot array with the x and y of the view's top-left
        // corner in screen pixels.
        view.getLocationOnScreen(positionArray)
        EventBus.getDefault().post(FilterBuilder()
                .setType(14100)
                .setCategories(positionArray)
                .setOffset(view.width)
                .setLimit(view.height))
    }

    /**
     * Makes the header visible and syncs the follow toggle on every call. The rest of the content
     * is bound once, and later calls skip it.
     */
    fun setDataToView(seriesModel: SeriesDetail) {
        this.visibility = View.VISIBLE
        // Stored before the early return so that a repeated bind with a new follow state still
        // updates the value the click handler reads.
        this.followedState = seriesModel.is_followed
        if (TextUtils.equals("1", seriesModel.is_followed)) {
            followView.isChecked = true
            followView.text = ""
        } else {
            followView.isChecked = false
            followView.text = ""
        }

        // Because of this guard, the click listeners below keep the seriesModel from the first
        // call even if a later call passes a different object.
        if (!isFirstBind) {
            return
        }
        isFirstBind = false

        this.titleView.text = seriesModel.aliasName
        val attribute = seriesModel.market_attribute
        if (attribute != null) {
            carIntroText.text = String.format("", attribute.country_name, attribute.car_level_name, attribute.oil_consume)
        }

        // The price row shows only when market_attribute exists and has a non-empty official
        // price. Otherwise the row is hidden and the no-price text is shown instead.
        if (attribute != null &&
                !TextUtils.isEmpty(attribute.official_refer_price)) {
            guidePriceText.text = attribute.official_refer_price?.replace("", "")

            if (!TextUtils.isEmpty(attribute.price_reduction)) {
                // The reduction goes inside green HTML font markup followed by 万. A missing
                // reduction is shown as "--" rather than hiding the line.
                localPriceText.text = Html.fromHtml("<font color='#3EC5A5'>↓" + attribute.price_reduction + "万</font>")
            } else {
                localPriceText.text = Html.fromHtml("<font color='#3EC5A5'>↓--万</font>")
            }
            priceLayout.visibility = View.VISIBLE
            noPriceText.visibility = View.GONE
        } else {
            priceLayout.visibility = View.GONE
            noPriceText.visibility = View.VISIBLE
        }


        // The top price button is shown only when the model has a button with both a title and a
        // link. Every other case hides it.
        val priceButton = seriesModel.topPriceButton
        if (priceButton != null) {
            if (!TextUtils.isEmpty(priceButton.title)) {
                if(!TextUtils.isEmpty(priceButton.link)) {
                    askPriceButton.visibility = View.VISIBLE
                    askPriceButton.text = priceButton.title
                    // The listener reads seriesModel.topPriceButton again at tap time, without a
                    // null check; it is only attached in the branch where the button was non-null.
                    askPriceButton.setOnClickListener { v ->
                        EventLogger.logEventWithValue(v.context, "", "")
                        EventLogger.logEventWithValue(v.context, "", "" + seriesModel.topPriceButton.title)

                        val callbackParms = Bundle()
                        callbackParms.putString("", seriesModel.topPriceButton.jtexts)
                        UrlRouter.openUrlWithExtras(v.context, seriesModel.topPriceButton.link, "", callbackParms)
                    }
                }else{
                    askPriceButton.visibility = View.GONE
                }

            }else{
                askPriceButton.visibility = View.GONE
            }

        }else{
            askPriceButton.visibility = View.GONE
        }

        // This layout's listener is attached in every case and uses null-safe access, so a missing
        // topPriceButton passes null jtexts and a null link to the router.
        askPriceLayout.setOnClickListener{ v ->
            EventLogger.logEventWithValue(v.context, "", "")
            EventLogger.logEventWithValue(v.context, "", "")

            val callbackParms = Bundle()
            callbackParms.putString("", seriesModel.topPriceButton?.jtexts)
            UrlRouter.openUrlWithExtras(v.context, seriesModel.topPriceButton?.link, "", callbackParms)
        }

        // An empty vrurl hides vrText, but its click listener below is still attached.
        if (TextUtils.isEmpty(seriesModel.vrurl)) {
            vrText.visibility = View.GONE
        } else {
            vrText.text = ""
        }

        // With a VR URL, the tap opens it with the series alias as the title and jvrtexts as the
        // extra_inject_js extra. Without one, it posts a type-14200 event with keyword "3".
        vrText.setOnClickListener { v ->
            EventLogger.logEventWithValue(v.context, "", "")
            if (!TextUtils.isEmpty(seriesModel.vrurl)) {
                val callbackParms = Bundle()
                callbackParms.putString("extra_inject_js", seriesModel.jvrtexts)
                UrlRouter.openUrlWithExtras(v.context, seriesModel.vrurl, seriesModel.aliasName, callbackParms)
            } else {
                EventBus.getDefault().post(FilterBuilder()
                        .setType(14200)
                        .setKeyword("3"))
            }
        }



        // Opens the series comparison screen with the series ID and alias, then logs the tap.
        picThreeText.setOnClickListener { v ->
            BaojiaContainerActivity.startCarCompareBySeries(v.context, seriesModel.serialID, seriesModel.aliasName)
            EventLogger.logEventWithValue(v.context, "", "")
        }

        picOneText.text = ""
        // Posts the same type-14200, keyword "3" event as the VR and cover-image fallbacks.
        picOneText.setOnClickListener { v ->
            EventBus.getDefault().post(FilterBuilder()
                    .setType(14200)
                    .setKeyword("3"))
            EventLogger.logEventWithValue(v.context, "", "")
        }

        val shortTipsModel = seriesModel.shorttips
        // Made visible first, then hidden again when shorttips is missing or has an empty title.
        hotTagView.visibility = View.VISIBLE
        if (shortTipsModel != null) {
            val content = shortTipsModel.title
            if (!TextUtils.isEmpty(content)) {
                hotTagView.setHotTag(shortTipsModel.firstword, shortTipsModel.fontcolor)
                hotTagView.setHotContentText(content)
                hotTagView.setJumpUrl(shortTipsModel.url)
            } else {
                hotTagView.visibility  = View.GONE
            }

        } else {
            hotTagView.visibility  = View.GONE
        }
        // A null entranceList hides the row. A non-null list, even an empty one, clears the row
        // and shows it.
        val model = seriesModel.entranceList
        if (model != null) {
            entranceLayout.removeAllViews()
            entranceLayout.visibility  = View.VISIBLE

            // Null entries are skipped, but i still counts them, so the first and last margin
            // rules go by list position, not by the number of buttons actually added.
            for (i in 0 until model.size) {
                val item = model[i]
                if (item != null) {
                    val child = LayoutInflater.from(entranceLayout.context).inflate(R.layout.bj_carinfo_introduce_list_head_button_new, null)
                    val nameText = child.findViewById<TextView>(R.id.bj_carinfo_introduction_head_button_name)
                    val describeText = child.findViewById<TextView>(R.id.bj_carinfo_introduction_head_button_describe)
                    val subTitle = item.subTitle
                    // A null or empty subtitle hides the description line. Otherwise every hText
                    // fragment found in it is colored with hColor.
                    if (subTitle.isNullOrEmpty()) {
                        describeText.visibility = View.GONE
                    } else {
                        val style = SpannableStringBuilder(subTitle)
                        val list = item.hText
                        if (list != null) {

                            list.forEach {
                                if (subTitle!!.contains(it)) {
                                    // Only the first occurrence of each fragment is colored. For
                                    // example, subtitle "续航500km" with fragment "500" gives start
                                    // 2 and end 5. A bad hColor makes parseColor throw, and that
                                    // fragment is silently left uncolored.
                                    try{
                                        val start = subTitle.indexOf(it)
                                        val end = start + it.length
                                        style.setSpan(ForegroundColorSpan(Color.parseColor(item.hColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }catch (ignored:Throwable){

                                    }
                                }
                            }
                        }
                        describeText.text = style
                        describeText.visibility = View.VISIBLE
                    }
                    nameText.text = item.title
                    // Each button logs its title and opens its own link, passing jtexts as the
                    // extra_inject_js extra.
                    child.setOnClickListener(OnClickListener { view ->
                        EventLogger.logEventWithValue(view.context, "", item.title)
                        val callbackParms = Bundle()
                        callbackParms.putString("extra_inject_js", item.jtexts)

                        UrlRouter.openUrlWithExtras(view.context, item.link, "", callbackParms)
                    })
                    // Zero width with weight 1 shares the row width equally among all added
                    // buttons.
                    val param = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                    param.weight = 1f
                    // The outer edges get 15dp and the inner gaps 2.5dp on each side. A one-item
                    // list takes the i == 0 branch, so it gets 15dp on the left but only 2.5dp on
                    // the right.
                    if (i == 0) {
                        param.setMargins(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(2.5f), DensityUtils.dpToPx(2.5f))
                    } else if (i == model.size - 1) {
                        param.setMargins(DensityUtils.dpToPx(2.5f), 0, DensityUtils.dpToPx(15f), DensityUtils.dpToPx(2.5f))
                    } else {
                        param.setMargins(DensityUtils.dpToPx(2.5f), 0, DensityUtils.dpToPx(2.5f), DensityUtils.dpToPx(2.5f))
                    }
                    entranceLayout.addView(child, param)
                }
            }
        } else {
            entranceLayout.visibility  = View.GONE
        }

        // Tags are appended after clearing the layout. With a null tags list, the layout keeps
        // whatever the XML holds.
        if (seriesModel.tags != null) {
            tagLayout.removeAllViews()

            for (tag in seriesModel.tags) {
                val tagView = TextView(tagLayout.context)
                val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                param.setMargins(DensityUtils.dpToPx(5f), 0, 0, 0)
                tagView.setPadding(DensityUtils.dpToPx(8f), DensityUtils.dpToPx(1f), DensityUtils.dpToPx(8f), DensityUtils.dpToPx(1f))
                tagView.layoutParams = param
                tagView.text = tag.content
                tagView.textSize = 10f
                // If a tag color fails to parse, the stack trace is printed and the tag is still
                // added, with the default text color and no rounded background.
                try {
                    tagView.setTextColor(Color.parseColor(tag.color))
                    val p = DensityUtils.dpToPx(15f)
                    val color = Color.parseColor(String.format("", tag.color!!.replace("#", "")))
                    val shape: Drawable = GradientDrawable()
                    (shape as GradientDrawable).setColor(color)
                    // The corner radius is 15dp in pixels, which is larger than the tag height
                    // here, so the background draws as a pill.
                    shape.cornerRadius = p.toFloat()
                    tagView.background = shape
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                tagLayout.addView(tagView)
            }
        }

        // A non-empty image_url list shows the VR strip and hides both the web view and the still
        // image. Otherwise the cover photo path is used.
        if (seriesModel.image_url != null && seriesModel.image_url.isNotEmpty()) {
            vrView.visibility = View.VISIBLE
            carImageWeb.visibility = View.GONE
            carImage.visibility = View.GONE
            // The flag is cleared before setImageUrls, so the strip gets its URLs only once.
            if (needLoadVrImages) {
                needLoadVrImages = false
                vrView.setImageUrls(seriesModel.image_url)
            }
        } else {

            carImageWeb.visibility = View.GONE
            vrView.visibility = View.GONE

            carImage.visibility = View.VISIBLE

            val car_img_url = seriesModel.coverPhoto
            // With no cover photo, only the placeholder is made visible. carImage stays visible
            // and still gets the click listener.
            if (!car_img_url.isNullOrEmpty()) {
                ImageUtils.loadImage(carImage, car_img_url)
            } else {
                noDataImage.visibility = View.VISIBLE
            }

            // Tapping the cover image posts the same type-14200, keyword "3" event as the other
            // picture entry points.
            carImage.setOnClickListener {
                EventBus.getDefault().post(FilterBuilder()
                        .setType(14200)
                        .setKeyword("3"))
            }
        }

        // Gives the content area a fixed 375:320 width-to-height ratio. For example, a 1080 px
        // screen gives 320 × 1080 / 375 = 921.6, which is truncated to 921 px.
        val params = LinearLayout.LayoutParams(screenWidth, (320.0 * screenWidth.toDouble() / 375.0).toInt())
        contentLayout.layoutParams = params


        // Repeats the toggle sync from the top of the method. On the first bind both blocks run
        // with the same value.
        if (TextUtils.equals("1", seriesModel.is_followed)) {
            followView.isChecked = true
            followView.text = ""
        } else {
            followView.isChecked = false
            followView.text = ""
        }
        // Each tap sends one request, and the local state changes only after the server replies.
        // Rapid taps can send several requests based on the same followedState.
        followView.setOnClickListener {
            // followedState "1" sends "0" (unfollow), and any other value sends "1" (follow).
            var query: String? = "0"
            if (!TextUtils.equals("1", followedState)) {
                query = "1"

            }
            var call = ApiClient.createService(CarApi::class.java).changeFollowStatus(seriesModel.serialID, query)
            call.enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    // The callback arrives after the tap, so it checks that the view still has a
                    // context before showing a Toast.
                    if (followView.context == null) {
                        return
                    }
                    // A null body, such as an HTTP error response, is ignored without any
                    // feedback.
                    val baseResponse = response.body()
                    if (baseResponse != null) {
                        // Only code 1 counts as success. On success, followedState, the model's
                        // is_followed and the checked state are all updated together, so the next
                        // tap toggles the other way.
                        if (baseResponse.code == 1) {
                            if (TextUtils.equals("1", query)) {
                                // The position event is posted only when following, not when
                                // unfollowing.
                                postViewLocation(followView)
                                EventLogger.logEventWithValue(followView.context, "", "")
                                Toast.makeText(followView.context, "已关注该车系", Toast.LENGTH_SHORT).show()
                                followedState = "1"
                                seriesModel.is_followed = "1"
                                followView.isChecked = true
                                followView.text = ""
                            } else {
                                EventLogger.logEventWithValue(followView.context, "", "")
                                Toast.makeText(followView.context, "已取消关注该车系", Toast.LENGTH_SHORT).show()
                                followedState = "0"
                                seriesModel.is_followed = "0"
                                followView.isChecked = false
                                followView.text = ""
                            }
                        } else {
                            // When the server rejects the change, its msg is shown and the local
                            // state is left unchanged.
                            Toast.makeText(followView.context, baseResponse.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // On a network failure, a short Toast is shown and the follow state stays as it
                // was.
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    if (followView.context == null) {
                        return
                    }
                    Toast.makeText(followView.context, "", Toast.LENGTH_SHORT).show()
                }
            })

        }

        val attr = seriesModel.new_energy_attribute

        // The new-energy block shows only when is_new_energy is "1" and the attribute object
        // exists.
        if (TextUtils.equals("1", seriesModel.is_new_energy) && attr != null) {
            energyLayout.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(attr.battery_capacity)) {
                // An empty battery capacity leaves the text view with its previous or XML text;
                // the capacity is shown with the 度 unit appended.
                evPercentText.text = """${attr.battery_capacity}度"""
            }
            if (!TextUtils.isEmpty(attr.must_mileageconstant)) {
                evMileText.text = """${attr.must_mileageconstant}"""
            }
            // The charge-time fields treat "0" the same as a missing value, so they never display
            // a zero time.
            if (!TextUtils.isEmpty(attr.min_fast_chargetime)) {
                if (!TextUtils.equals("0", attr.min_fast_chargetime)) {
                    evFastText.text = """${attr.min_fast_chargetime}"""
                }else{
                    evFastText.text = ""
                }
            }else{
                evFastText.text = ""
            }
            // The second charge-time field follows the same rule, using max_fast_chargetime.
            if (!TextUtils.isEmpty(attr.max_fast_chargetime)) {
                if (!TextUtils.equals("0", attr.max_fast_chargetime)) {
                    evSlowText.text = """${attr.max_fast_chargetime}"""
                }else{
                    evSlowText.text = ""
                }
            }else{
                evSlowText.text = ""
            }
        } else {
            energyLayout.visibility = View.GONE
        }
        // A null or empty list hides the energy block, the ask-price button, the entrance row, the
        // hot tag and both picture links. This overrides the visibility choices made above, but
        // only on the first bind.
        val list = seriesModel.list
        if (list == null || list.isEmpty()) {
            energyLayout.visibility = View.GONE
            askPriceButton.visibility = View.GONE//询价
            entranceLayout.visibility = View.GONE
            hotTagView.visibility = View.GONE
            picOneText.visibility = View.GONE
            picThreeText.visibility = View.GONE
        }
    }

}
