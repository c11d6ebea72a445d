/*
 * A selectable tile for one recharge amount, built from a layout inflated into this FrameLayout.
 * The constructor reads the screen width and looks up the child views. bindPrice sizes the tile to
 * a quarter of the width left after subtracting 52dp, shows the amount, disables the tile when the
 * price is sold out and forwards clicks to the caller's callback. The caller then uses setSelect
 * to switch the tile's selected look on or off.
 */
package cn.branonex.oilcardrecharg.ui.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.dratetia.module.carservice.bean.CarServiceOilCardRechargeInfoModel

import com.dratetia.support.clutils.util.DensityUtils

/**
 * 充值面额的布局
 */
class RechargePriceView(context: Context) : FrameLayout(context){

    private lateinit var mainView : View
    private lateinit var textView : CheckedTextView
    private lateinit var subTextView: CheckedTextView
    private lateinit var llContent: LinearLayout//面额的布局
    private lateinit var ivSelect: ImageView
    /**
     * Screen width in pixels. It stays 0 when the context is not an Activity, because the metrics
     * are read only through an Activity's window manager.
     */
    private var screenWidth = 0

    init {
        initViews()
    }

    private fun initViews(){
        val dm = DisplayMetrics()
        val context = context
        if (context is Activity) {
            val windowManager = context.windowManager
            windowManager.defaultDisplay.getMetrics(dm)
        }
        screenWidth = dm.widthPixels
        // With attachToRoot set to true, the returned view is this FrameLayout itself, so the
        // lookups below search its inflated children.
        mainView = LayoutInflater.from(context).inflate(cn.branonex.oilcardrecharg.R.layout.oc_widget_tag_info_view,this,true)
        textView = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.tv_content)
        subTextView = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.tv_sub_title)
        llContent = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.ll_content)
        ivSelect = mainView.findViewById(cn.branonex.oilcardrecharg.R.id.iv_select)

    }

    public fun bindPrice(content: CarServiceOilCardRechargeInfoModel.Price, onClick: ((info: CarServiceOilCardRechargeInfoModel.Price, it: RechargePriceView) -> Unit)){
        // Example: a 1080px screen with 52dp = 156px at density 3 gives (1080 - 156) / 4 = 231px
        // per tile.
        layoutParams = ViewGroup.LayoutParams((screenWidth - DensityUtils.dpToPx( 52f)) / 4,ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.text = content.topup
        // A sold-out price disables the tile and its child views and shows the restock label. A
        // disabled view does not deliver touch clicks to the listener set below.
        if (content.sold_out == "1"){
            isEnabled = false
            llContent.isEnabled = false
            textView.isEnabled = false
            subTextView.isEnabled = false
            subTextView.text = "补货中"
            subTextView.visibility = View.VISIBLE
        }
        setPadding(0,DensityUtils.dpToPx(10f),0,0)
        setOnClickListener(object : OnClickListener{
            override fun onClick(p0: View?) {
                // The callback receives the bound price and this tile, so the caller can change
                // the tile's selection.
                onClick.invoke(content, this@RechargePriceView)
            }
        })
    }

    /**
     * The selected state is set on the content layout, and the check icon is shown or set to GONE
     * to match.
     */
    public fun setSelect(select : Boolean){
        if (select){
            llContent.isSelected = true
            ivSelect.visibility = View.VISIBLE
        } else {
            llContent.isSelected = false
            ivSelect.visibility = View.GONE
        }
    }
}
