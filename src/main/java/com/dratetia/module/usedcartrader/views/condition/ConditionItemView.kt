/*
 * Builds one tappable filter chip by inflating a layout with a CheckedTextView, sizing that text
 * view to a quarter of the screen width less a fixed allowance, and showing a ConditionListBean's
 * name with its stored check state. Tapping anywhere on the chip flips the check mark and writes
 * the new state back into the same bean, so the bean, not the view, holds the selection.
 */
package com.dratetia.module.usedcartrader.views.condition

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.ConditionListBean
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 展示标签、品牌筛选项
 */
class ConditionItemView(context: Context) : FrameLayout(context) {
    private lateinit var mainView: View
    private lateinit var textView: CheckedTextView
    private var screenWidth = 0
    init {
        initViews()
    }

    private fun initViews() {
        val dm = DisplayMetrics()
        // Screen width is read only when the context is an Activity. For any other context the
        // metrics stay those of a freshly created DisplayMetrics.
        if (context is Activity)
            (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        this.screenWidth = dm.widthPixels

        mainView = LayoutInflater.from(context).inflate(R.layout.cluct_widget_ev_tag_info_view, this, true)
        textView = mainView.findViewById(R.id.tv_content)

    }

    fun bind(content: ConditionListBean, @ColorRes textColor: Int, @DrawableRes backgroundRes: Int) {
        // The row holds four items. Example: on a 1080-pixel-wide screen where dpToPx(50f) returns
        // 150, each text view is (1080 - 150) / 4 = 232 pixels wide after integer division.
        val layoutParams = LayoutParams((screenWidth - DensityUtils.dpToPx(50f)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(DensityUtils.dpToPx(10f), 0, 0, DensityUtils.dpToPx(10f))
        textView.layoutParams = layoutParams
        textView.text = content.name
        textView.isChecked = content.isPreChecked
        textView.setTextColor(ContextCompat.getColorStateList(context,textColor))
        textView.setBackgroundResource(backgroundRes)

        // 点击切换选中状态并同步到数据
        setOnClickListener {
            textView.isChecked = !textView.isChecked
            content.isPreChecked = textView.isChecked
        }
    }

}
