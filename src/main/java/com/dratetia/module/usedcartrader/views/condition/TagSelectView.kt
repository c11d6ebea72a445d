/*
 * Shows an optional title above a flexbox of ConditionItemView chips built from a
 * CarConditionModel. The title is sized to half the screen width when the view is constructed.
 * Each setDataToView call clears the flexbox and binds one chip per condition_list entry, using
 * the current tagTextColor and tagTextBackground.
 */
package com.dratetia.module.usedcartrader.views.condition

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.CarConditionModel
import com.google.android.flexbox.FlexboxLayout

/**
 * 展示标签、品牌筛选项
 */
class TagSelectView : LinearLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private lateinit var mainView: View
    private lateinit var textView: TextView
    private lateinit var flexboxLayout: FlexboxLayout

    private var screenWidth = 0

    /**
     * Both resource ids are read only while chips are being built. A change takes effect on the
     * next setDataToView and does not restyle chips already shown.
     */
    @ColorRes
    var tagTextColor: Int = R.color.cluct_selector_dark_blue
    @DrawableRes
    var tagTextBackground: Int = R.drawable.cluct_selector_e5eefc_rounded_rectangle


    private fun initViews() {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
            defaultDisplay.getMetrics(dm)
        }

        this.screenWidth = dm.widthPixels

        mainView = LayoutInflater.from(context).inflate(R.layout.cluct_ev_tag_select_view, this, true)

        textView = mainView.findViewById(R.id.tv_text)
        flexboxLayout = mainView.findViewById(R.id.fblayout)
        textView.layoutParams.width = screenWidth / 2
    }

    fun setDataToView(info: CarConditionModel) {
        renderTags(info, true)
    }

    /**
     * 是否重置
     */
    private fun renderTags(info: CarConditionModel, isReset: Boolean) {
        // The title is hidden when condition_name is null or empty, or when isReset is false.
        // setDataToView always passes true, so only the name decides.
        if (info.condition_info?.condition_name.isNullOrEmpty() || !isReset) {
            textView.visibility = View.GONE
        } else {
            textView.text = info.condition_info?.condition_name
            textView.visibility = View.VISIBLE
        }

        flexboxLayout.removeAllViews()

        info.condition_list?.forEach {
            // Chips are rebuilt from the model on every call, so a selection carries over only
            // through each bean's isPreChecked flag.
            val tagItemView = ConditionItemView(context)
            tagItemView.bind(it, tagTextColor, tagTextBackground)
            flexboxLayout.addView(tagItemView)
        }
    }

}
