/*
 * A vertical index strip of '#' and A–Z that turns a touch's y position into a letter, shows it in
 * an optional TextView and scrolls an attached RecyclerView to the position its adapter reports
 * for that letter. onDraw derives the row height that onTouchEvent later divides by, so touches
 * are read against the last drawn layout. The adapter is looked up as SideBarIndex when the list
 * is attached and again on touch if that first lookup gave null.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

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
    private lateinit var paint: Paint
    private lateinit var bgPaint: Paint
    private lateinit var letters: CharArray

    private var index: SideBarIndex? = null
    private var recyclerView: RecyclerView? = null
    private var dialogText: TextView? = null
    /**
     * Used until the first onDraw replaces it with a height derived from the view.
     */
    private var itemHeight = 20
    /**
     * -1 means no letter is selected, and onDraw then skips the highlight circle.
     */
    private var selectedIndex = -1

    private val textColorNormal: Int by lazy { Color.parseColor("#666876") }
    private val textColorSelected: Int by lazy { Color.parseColor("#FFFFFF") }
    private val padding: Int = 10

    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints(context)
    }

    private fun initPaints(context: Context) {
        letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        paint = Paint()
        paint.color = textColorNormal
        paint.textSize = DensityUtils.dpToPx(10.0f).toFloat()
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER

        bgPaint = Paint()
        bgPaint.color = Color.parseColor("#4383FF")
        bgPaint.isAntiAlias = true
    }

    fun setRecyclerView(list: RecyclerView) {
        recyclerView = list
        // as? gives null when the adapter is unset or does not implement SideBarIndex;
        // onTouchEvent retries the lookup.
        index = list.adapter as? SideBarIndex
    }

    fun setTextView(mDialogText: TextView) {
        dialogText = mDialogText
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        if (recyclerView == null)
            return false

        // With itemHeight 20, y = 65 gives 3, which is 'C', since '#' sits at 0; the clamp maps
        // touches above the strip or below its last row onto the end letters.
        selectedIndex = event.y.toInt() / itemHeight
        if (selectedIndex >= letters.size) {
            selectedIndex = letters.size - 1
        } else if (selectedIndex < 0) {
            selectedIndex = 0
        }
        if (event.action == MotionEvent.ACTION_DOWN
                || event.action == MotionEvent.ACTION_MOVE) {
            dialogText?.apply {
                visibility = View.VISIBLE
                text = letters[selectedIndex].toString()
            }

            // '#' scrolls to the top without asking the adapter.
            if ('#' == letters[selectedIndex]) {
                recyclerView?.scrollToPosition(0)
                invalidate()
                return true
            }

            if (index == null) {
                index = recyclerView?.adapter as? SideBarIndex
            }

            val position = index?.getPositionForSection(letters[selectedIndex]) ?: -1
            // No position for this letter leaves the list where it is, but the event is still
            // consumed.
            if (position == -1) return true

            recyclerView?.scrollToPosition(position)
            invalidate()
        } else {
            // Any other action, such as up or cancel, hides the letter and clears the selection.
            dialogText?.visibility = View.INVISIBLE
            selectedIndex = -1
            invalidate()
        }

        return true
    }

    override fun onDraw(canvas: Canvas) {
        val botton = measuredHeight - padding - padding
        // Integer division: a measured height of 560 leaves 540, so each of the 27 rows is 20 px.
        itemHeight = botton / letters.size

        val pointX = (measuredWidth / 2).toFloat()
        if (selectedIndex != -1) {
            // Centres the circle half a text size above the selected row's baseline, with a radius
            // of a quarter of the width.
            val pointY = (itemHeight * (selectedIndex + 1)).toFloat() - paint.textSize / 2
            canvas.drawCircle(pointX, pointY, pointX / 2, bgPaint)
        }

        for (i in letters.indices) {
            if (i == selectedIndex) {
                paint.color = textColorSelected
            } else {
                paint.color = textColorNormal
            }
            canvas.drawText("" + letters[i], pointX, itemHeight * (i + 1f), paint)
        }

        super.onDraw(canvas)
    }

    internal interface SideBarIndex {
        // Adapter position for the given letter, or -1 if there is none
        fun getPositionForSection(tag: Char): Int
    }
}
