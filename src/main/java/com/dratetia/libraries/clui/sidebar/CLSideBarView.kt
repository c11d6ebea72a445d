/*
 * Pairs a vertical letter list with a floating tip label and scrolls a bound list to the section
 * of the touched letter. The init block inflates the layout, copies styled colors, sizes, item
 * height, highlight radius and background into the list view, and then registers this view as the
 * list's touch listener. A caller binds an AbsListView or a RecyclerView whose adapter implements
 * SideBarIndex. onLetterTouch moves the tip to the finger, asks the index for the letter's
 * position and scrolls whichever views are bound.
 */
package com.dratetia.libraries.clui.sidebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.WrapperListAdapter
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clui.R
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 右边侧边索引控件
 * */
class CLSideBarView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr),
    QuickSideBarTouchListener {

    private var sideBarListView: QuickSideBarListView
    // Taken from the bound adapter; while it is null, letter touches only move the tip and nothing
    // scrolls.
    private var sideBarIndex: SideBarIndex? = null

    private var absListView: AbsListView? = null

    private var recyclerView: RecyclerView? = null

    private var tipView: AppCompatTextView

    init {
        inflate(context, R.layout.clui_side_bar, this)
        // The !! means the inflated layout must contain both ids, or construction fails.
        tipView = findViewById(R.id.clui_side_bar_tip)!!
        sideBarListView = findViewById(R.id.clui_side_bar_list)!!

        // Without attrs, as when created in code, no styled values are read and the list keeps its
        // own defaults.
        attrs?.apply {
            val defaultTextSize = context.resources.getDimension(R.dimen.g_text_size_small)
            val defaultItemHeight = DensityUtils.dpToPxFloat(15f)
            val defaultRadius = DensityUtils.dpToPxFloat(7.5f)

            val attributes = context.obtainStyledAttributes(attrs, R.styleable.CLSideBarView)

            attributes.apply {
                sideBarListView.setMTextColor(getColor(R.styleable.CLSideBarView_sidebarTextColor, Color.parseColor("#666666")))
                sideBarListView.setMTextColorChoose(getColor(R.styleable.CLSideBarView_sidebarTextColorChoose, Color.parseColor("#ffffff")))
                sideBarListView.setMTextSize(getDimension(R.styleable.CLSideBarView_sidebarTextSize, defaultTextSize))
                sideBarListView.setMTextSizeChoose(getDimension(R.styleable.CLSideBarView_sidebarTextSizeChoose, defaultTextSize))
                sideBarListView.setMItemHeight(getDimension(R.styleable.CLSideBarView_sidebarItemHeight, defaultItemHeight))

                sideBarListView.setRadius(getDimension(R.styleable.CLSideBarView_sidebarRadiusChoose, defaultRadius))
                @Suppress("DEPRECATION")
                sideBarListView.setBackgroundChoose(getColor(R.styleable.CLSideBarView_sidebarBackgroundChoose, Color.parseColor("#3081F2")))
                recycle()
            }
        }

        bindTouchListener()
    }

    /**
     * 绑定AbsListView，调用Adapter判断逻辑
     * */
    fun bindAbsListView(absListView: AbsListView) {
        this.absListView = absListView
        // A wrapping adapter, such as one adding header views, is unwrapped so the SideBarIndex
        // check sees the inner adapter.
        val index = if (absListView.adapter is WrapperListAdapter) {
            (absListView.adapter as WrapperListAdapter).wrappedAdapter
        } else {
            absListView.adapter
        } as? SideBarIndex
        // Throws after the list view is already stored but before the index is replaced.
        if (index == null) {
            throw Exception("view's adapter not implements SideBarIndex or don't has adapter")
        }
        sideBarIndex = index
    }

    /**
     * 绑定RecyclerView
     * */
    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // Only the adapter present at bind time is used; an adapter set on the RecyclerView later
        // is not picked up.
        val index = recyclerView.adapter as? SideBarIndex
        if (index == null) {
            throw Exception("view's adapter not implements SideBarIndex or don't has adapter")
        }
        sideBarIndex = index
    }

    /** 设置右边显示的字母
     * 例如：将setLetters参数设置为将 {'#','A','B','C','D'}，右侧列表将会展示#ABCD
     */
    fun setLetters(letters: List<Char>) {
        this.sideBarListView.setLetters(letters)
    }

    /** 设置右边显示的字母
     * 例如：将setLetters参数设置为将 {'#','A','B','C','D'}，右侧列表将会展示#ABCD
     */
    @Suppress("unused")
    fun setLetters(letters: CharArray) {
        this.sideBarListView.setLetters(letters.toList())
    }

    /**
     * 绑定右边触摸监听
     * */
    private fun bindTouchListener() {
        sideBarListView.setOnQuickSideBarTouchListener(this)
    }

    override fun onLetterTouch(letter: Char, position: Int, y: Float) {
        tipView.text = letter.toString()
        tipView.layoutParams = (tipView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Inside apply, height is the layout params' height field, not the measured height;
            // with y = 200 and a height of 40 the top margin becomes 180.
            topMargin = (y - height / 2).toInt()
        }
        sideBarIndex?.getPositionForLetter(letter)?.let { it ->
            if (it != -1) {
                // list item to position
                absListView?.setSelection(it)

                // recycler item to position
                recyclerView?.layoutManager?.let { manager ->
                    when (manager) {
                        is LinearLayoutManager -> manager.scrollToPositionWithOffset(it, 0)
                        is StaggeredGridLayoutManager -> manager.scrollToPositionWithOffset(it, 0)
                        else -> {}
                    }
                }
            }
        }
    }

    override fun setTipVisible(visible: Boolean) {
        // INVISIBLE keeps the tip measured and laid out while it is hidden.
        tipView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
