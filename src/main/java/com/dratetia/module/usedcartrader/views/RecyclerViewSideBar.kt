/*
 * Draws a vertical strip of 27 index characters ('#' then A–Z) and, on touch, scrolls a
 * RecyclerView to the section for the letter under the finger. Touch handling maps the y
 * coordinate to a letter index using itemHeight, which onDraw recomputes from the measured height.
 * The chosen index drives the highlighted circle, the letter colors and the letter shown in the
 * optional dialog TextView. List positions come from the RecyclerView's adapter when it implements
 * SideBarIndex. setRecyclerView must be called before touches do anything, since events are
 * ignored while no RecyclerView is set.
 */
package com.dratetia.module.usedcartrader.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class RecyclerViewSideBar : View {

    // 索引字母
    private lateinit var letters: CharArray

    private lateinit var paint: Paint
    private lateinit var bgPaint: Paint

    /**
     * Null when the adapter does not implement SideBarIndex or was not yet attached when
     * setRecyclerView ran; onTouchEvent retries the cast when a letter is touched.
     */
    private var sideBarListener: SideBarIndex? = null
    private var recyclerView: RecyclerView? = null
    private var dialogText: TextView? = null

    /**
     * Pixel height of one letter row, which stays 20 until the first onDraw replaces it with the
     * measured value.
     */
    private var itemHeight: Int = 20
    /**
     * -1 means nothing is touched, so onDraw draws no highlight circle and draws every letter in
     * the normal color.
     */
    private var selectedIndex = -1

    private val textColorNormal: Int by lazy {
        Color.parseColor("#666876")
    }
    private val textColorSelected: Int by lazy {

        Color.parseColor("#FFFFFF")
    }

    private val verticalPadding = 10

    /**
     * 由适配器实现，提供字母对应的位置
     */
    interface SideBarIndex {

        /**
         * 获取当前字母所在的位置
         *
         * @param letter 字母
         */
        fun getPositionForSection(letter: Char): Int
    }


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        letters = charArrayOf('#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z')

        paint = Paint()
        paint.color = textColorNormal
        paint.textSize = DensityUtils.dpToPxFloat(10f)
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER

        bgPaint = Paint()
        bgPaint.color = Color.parseColor("#4383FF")
        bgPaint.isAntiAlias = true

    }

    fun setRecyclerView(list: RecyclerView) {
        this.recyclerView = list
        val adapter = list.adapter

        // The as? cast yields null instead of throwing when there is no adapter or it does not
        // implement SideBarIndex.
        sideBarListener = adapter as? SideBarIndex
    }

    fun setTextView(mDialogText: TextView) {
        this.dialogText = mDialogText
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        if (recyclerView == null) {
            return false
        }

        // Example: with itemHeight 20, a y of 95 gives 95 / 20 = 4, which is the letter 'D'; y is
        // not offset by verticalPadding.
        selectedIndex = event.y.toInt() / itemHeight

        // Clamping makes drags above or below the strip select '#' or 'Z' instead of indexing
        // outside letters; for example, y 600 gives 30, which is clamped to 26.
        if (selectedIndex >= letters.size) {
            selectedIndex = letters.size - 1
        } else if (selectedIndex < 0) {
            selectedIndex = 0
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                dialogText?.let {
                    it.visibility = View.VISIBLE
                    it.text = letters[selectedIndex].toString()
                }

                // '#' always jumps to the top of the list without asking the adapter.
                if ('#' == letters[selectedIndex]) {
                    recyclerView?.scrollToPosition(0)
                    invalidate()
                } else {
                    // Retrying the cast covers an adapter attached after setRecyclerView was
                    // called.
                    if (sideBarListener == null) {
                        sideBarListener = recyclerView?.adapter as? SideBarIndex
                    }
                    var position = -1
                    sideBarListener?.let {
                        position = it.getPositionForSection(letters[selectedIndex])
                    }
                    // -1 means there is no listener or the adapter has no item for this letter;
                    // the list stays put and no redraw is requested, though the dialog already
                    // shows the letter.
                    if (position == -1) {
                        return true
                    }
                    recyclerView?.scrollToPosition(position)
                    invalidate()
                }
            }
            else -> {
                // Any other action, such as ACTION_UP or ACTION_CANCEL, hides the dialog and
                // clears the highlight.
                dialogText?.visibility = View.INVISIBLE
                selectedIndex = -1
                invalidate()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // Example: a measured height of 560 gives (560 - 20) / 27 = 20 pixels per letter, with
        // integer division dropping the remainder.
        itemHeight = (measuredHeight - 2 * verticalPadding) / letters.size
        val x = (measuredWidth / 2).toFloat()

        // 画背景
        if (selectedIndex != -1) {
            // The circle's radius is a quarter of the view width, and its center sits half a text
            // size above the selected letter's baseline.
            canvas.drawCircle(x, (selectedIndex + 1) * itemHeight.toFloat() - paint.textSize / 2,
                    x / 2, bgPaint)
        }

        // 画字母
        for (i in letters.indices) {
            paint.color = if (i == selectedIndex) textColorSelected else textColorNormal
            // The baseline of letter i is the bottom of row i, so row 0 ends at itemHeight.
            canvas.drawText(letters[i].toString(), x, (i + 1) * itemHeight.toFloat(), paint)
        }

        super.onDraw(canvas)
    }

}
