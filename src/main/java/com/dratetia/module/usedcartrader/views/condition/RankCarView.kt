/*
 * Shows car entries in a flexbox grid. Each setDataToView call clears the grid and adds one
 * CarItemView per entry in condition_list, each a third of the screen width wide with a top
 * margin. The screen width is read once, when the view is constructed, and reused for every
 * render.
 */
package com.dratetia.module.usedcartrader.views.condition

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.CarConditionModel
import com.dratetia.support.clutils.util.DensityUtils
import com.google.android.flexbox.FlexboxLayout

/**
 * 展示标签、品牌筛选项
 */
class RankCarView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so initViews runs once. It runs in this body, after
     * the property initializers, so the screenWidth it sets is not overwritten by the initial 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.cluct_widget_rank_cview, this, true)
        flexboxLayout = findViewById(R.id.fblayout_bottom)

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(dm)
        screenWidth = dm.widthPixels
    }

    private lateinit var flexboxLayout: FlexboxLayout

    private var screenWidth = 0

    fun setDataToView(info: CarConditionModel) {
        renderConditions(info)
    }


    private fun renderConditions(info: CarConditionModel) {

        // Clearing first lets setDataToView be called again with new data without duplicating
        // items. A null condition_list leaves the grid empty.
        flexboxLayout.removeAllViews()

        info.condition_list?.forEach {
            val carView = CarItemView(context).apply {
                setDataToView(it)
            }
            val layoutParams = FlexboxLayout.LayoutParams(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DensityUtils.dpToPx(10f), 0, 0)
            carView.layoutParams = layoutParams
            flexboxLayout.addView(carView)
        }
    }

}
