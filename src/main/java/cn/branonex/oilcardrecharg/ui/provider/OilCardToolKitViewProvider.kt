/*
 * Builds one recycler row of oil-card tools: a city label, a rotating oil price display, a company
 * phone line with a dial button and a nearest-station line with a button. onCreateViewHolder
 * inflates the row, and bindViews stores its child views in provider fields. bindData,
 * bindCompanyInfo and bindStation are called from outside, not from onBindViewHolder, and act on
 * the most recently inflated row. bindData drives a ViewSwitcher through a Handler loop, which
 * stopRotation or recycling the holder cancels.
 */
package cn.branonex.oilcardrecharg.ui.provider

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.clbussinesscommon.ui.CitySelectActivity
import cn.branonex.oilcardrecharg.R
import cn.branonex.oilcardrecharg.stats.EventTracker
import cn.branonex.oilcardrecharg.model.LocationComModel
import cn.branonex.oilcardrecharg.model.OilPriceHistory
import cn.branonex.oilcardrecharg.model.OilPriceModel
import cn.branonex.oilcardrecharg.ui.NearbyOilStationActivity
import com.dratetia.libraries.clui.multitype.ItemProvider

class OilCardToolKitViewProvider : ItemProvider<OilCardToolKitViewProvider.ToolKitItem, OilCardToolKitViewProvider.ViewHolder>() {
    /**
     * Holds only the latest inflated row. Each onCreateViewHolder replaces it and every view field
     * below.
     */
    private var rootView: View? = null
    private var oilPriceTipView: TextView? = null
    private var cityView: TextView? = null
    private var priceSwitcher: ViewSwitcher? = null
    private var companyView: TextView? = null
    private var companyPhoneView: TextView? = null
    private var companyButtonView: TextView? = null
    private var distanceView: TextView? = null
    private var distanceCompanyView: TextView? = null
    private var distanceButtonView: TextView? = null

    /**
     * Starts at -1 so the rotator's first increment gives index 0. It is never reset, so a later
     * bindData resumes where the previous rotation stopped.
     */
    private var priceIndex = -1
    private var priceRotator: Runnable? = null
    /**
     * The no-argument Handler posts to the looper of the thread that creates the provider. The
     * rotator and both cancel paths share it.
     */
    protected val handler = Handler()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.oc_row_recharg_tool_kit, parent, false)
        bindViews()
        // Uses an empty LinearLayout only if rootView is null, so the holder always gets a
        // non-null view.
        return ViewHolder(rootView ?: LinearLayout(parent.context))
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Removes the pending rotator post along with any other message queued on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    fun stopRotation() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Left empty; data arrives through the public bind methods instead.
     */
    override fun onBindViewHolder(holder: ViewHolder, result: ToolKitItem) {}

    private fun bindViews() {
        oilPriceTipView = rootView?.findViewById(R.id.tv_oil_price_tip)
        priceSwitcher = rootView?.findViewById(R.id.vs_view)
        cityView = rootView?.findViewById(R.id.tv_oil_price_city)
        companyView = rootView?.findViewById(R.id.tv_com)
        companyPhoneView = rootView?.findViewById(R.id.tv_com_phone)
        companyButtonView = rootView?.findViewById(R.id.tv_com_button)
        distanceView = rootView?.findViewById(R.id.tv_distance)
        distanceCompanyView = rootView?.findViewById(R.id.tv_distance_com)
        distanceButtonView = rootView?.findViewById(R.id.tv_distance_button)
        priceSwitcher?.setInAnimation(rootView?.context, R.anim.oc_switcher_in_anim)
        priceSwitcher?.setOutAnimation(rootView?.context, R.anim.oc_switcher_out_anim)
        // The factory supplies the two children the switcher alternates between. nextView is
        // always the hidden one, which is filled before showNext animates it in.
        priceSwitcher?.setFactory {
            LayoutInflater.from(rootView?.context).inflate(
                R.layout.oc_row_recharg_tool_kit_price_switcher, priceSwitcher, false
            )
        }
        cityView?.setOnClickListener(CitySelectClickListener)
        companyButtonView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EventTracker.trackEvent(v.context, "585_youkachongzhi", "")
                // Reads whatever number the phone view currently shows, as set by bindCompanyInfo.
                dialPhone(v.context, companyPhoneView?.text.toString().trim())
            }
        })
        distanceButtonView?.setOnClickListener(NearbyStationClickListener)
    }

    fun bindData(history: OilPriceHistory?, oil_city: String?) {
        val tips = history?.change_date
        if (tips != null) oilPriceTipView?.text = tips else oilPriceTipView?.text = ""
        // Cancels a rotation from an earlier bind so two loops never advance the same switcher.
        handler.removeCallbacksAndMessages(null)
        val oil_prices = history?.prices
        if (!oil_prices.isNullOrEmpty() && history != null) {
            val prices = history.prices ?: return
            if (prices.size == 1) {
                // With one price, priceIndex % 1 is 0 for any index, including the initial -1. The
                // single entry is shown once and no loop is scheduled.
                val priceModel = prices.get(priceIndex % prices.size)
                val inflateView = priceSwitcher?.nextView
                val typeT = inflateView?.findViewById<TextView>(R.id.tv_oil_price_type)
                val priceT = inflateView?.findViewById<TextView>(R.id.tv_oil_price)
                typeT?.text = priceModel.text
                priceT?.text = priceModel.price
                priceSwitcher?.showNext()
            } else {
                // Cycles through the prices, switching every 3 seconds
                priceRotator = object : Runnable {
                    override fun run() {
                        // With three prices and priceIndex at -1, successive runs show indexes 0,
                        // 1, 2, 0 and so on.
                        priceIndex++
                        val priceModel = prices[priceIndex % prices.size]
                        // Entries missing a label or a price are skipped without switching the
                        // view, but the next run is still scheduled.
                        if (!TextUtils.isEmpty(priceModel.text) && !TextUtils.isEmpty(priceModel.price)) {
                            val inflateView = priceSwitcher?.nextView
                            val typeT = inflateView?.findViewById<TextView>(R.id.tv_oil_price_type)
                            val priceT = inflateView?.findViewById<TextView>(R.id.tv_oil_price)
                            typeT?.text = priceModel.text
                            priceT?.text = priceModel.price
                            priceSwitcher?.showNext()
                        }
                        // Reposting itself keeps the loop running until the handler is cleared.
                        handler.postDelayed(this, 3000)
                    }
                }
                // Runs once immediately so the first price appears without a 3 second wait.
                priceRotator?.run()
            }
        } else {
            // With no price list, the hidden child gets fixed placeholder text and an empty price,
            // then is shown.
            val inflateView = priceSwitcher?.nextView
            val typeT = inflateView?.findViewById<TextView>(R.id.tv_oil_price_type)
            val priceT = inflateView?.findViewById<TextView>(R.id.tv_oil_price)
            typeT?.text = "暂时无法获取"
            priceT?.text = ""
            priceSwitcher?.showNext()
        }
        if (!TextUtils.isEmpty(oil_city)) {
            cityView?.text = oil_city
        } else {
            cityView?.text = ""
        }
    }

    fun bindCompanyInfo(type: String) {
        // Both branches give an empty name; only the phone number depends on whether type equals
        // "1".
        val name = if (TextUtils.equals(type, "1")) "" else ""
        val phone = if (TextUtils.equals(type, "1")) "" else "95504"
        companyView?.text = name
        companyPhoneView?.text = phone
    }

    fun bindStation(station: LocationComModel?) {
        // A null station or a null or empty field clears the text rather than leaving an earlier
        // value.
        if (station?.distance.isNullOrEmpty()) {
            distanceView?.text = ""
        } else {
            distanceView?.text = station?.distance
        }
        if (station?.place_name.isNullOrEmpty()) {
            distanceCompanyView?.text = ""
        } else {
            distanceCompanyView?.text = station?.place_name
        }
    }

    private object CitySelectClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventTracker.trackEvent(v.context, "585_youkachongzhi", "")
            // Opens the shared city picker, passing an empty string and the value 2.
            CitySelectActivity.launcher.launch(v.context, "", 2)
        }
    }

    private object NearbyStationClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventTracker.trackEvent(v.context, "585_youkachongzhi", "")
            v.context.startActivity(Intent(v.context, NearbyOilStationActivity::class.java))
        }
    }

    fun dialPhone(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL opens the dialer without placing a call.
        val data = Uri.parse("" + phone)
        intent.data = data
        context.startActivity(intent)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ToolKitItem
}
