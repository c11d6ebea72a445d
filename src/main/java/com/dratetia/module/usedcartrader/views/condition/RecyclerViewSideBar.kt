/*
 * Draws a vertical index of characters beside a RecyclerView and scrolls that list while the user
 * touches or drags over it. onDraw splits the view height, less 10 pixels at top and bottom, into
 * equal rows for the 27 characters and stores that row height. onTouchEvent then uses the row
 * height to turn a touch's y coordinate into a character. The character becomes a list position
 * through the SideBarIndex interface, which the adapter must implement. An optional TextView
 * echoes the touched character while the finger is down.
 */
package com.dratetia.module.usedcartrader.views.condition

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

    /**
     * The adapter implements this to map an index character to the list position to scroll to. It
     * returns -1 when nothing matches, and in that case no scroll happens.
     */
    interface SideBarIndex {
        fun positionOf(c: Char): Int
    }


    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initPaints(context)
    }

    private lateinit var indexChars: CharArray

    private lateinit var paint: Paint
    private lateinit var bgPaint: Paint
    private var sideBarIndex: SideBarIndex? = null

    private var recyclerView: RecyclerView? = null
    private var dialogText: TextView? = null
    /**
     * This placeholder row height is used until the first onDraw replaces it with the measured
     * value.
     */
    private var itemHeight = 25
    // 显示当前的首字母索引
    private var selectedIndex = -1
    private val padding = 10
    private val textColorNormal: Int by lazy { Color.parseColor("#4F91F3") }
    private val textColorSelected: Int by lazy { Color.parseColor("#FFFFFF") }


    private fun initPaints(context: Context) {
        indexChars = charArrayOf('热', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
                'W', 'X', 'Y', 'Z')
        paint = Paint().apply {
            color = textColorNormal
            textSize = DensityUtils.dpToPx(12f).toFloat()
            isAntiAlias = true
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }

        bgPaint = Paint().apply {
            color = Color.parseColor("#4383FF")
            isAntiAlias = true
        }
    }


    fun setRecyclerView(list: RecyclerView) {
        this.recyclerView = list
        val adapter = list.adapter
        // The adapter is cast here. If it is not yet a SideBarIndex, onTouchEvent tries the cast
        // again on a later touch.
        sideBarIndex = adapter as? SideBarIndex

    }

    fun setTextView(mDialogText: TextView) {
        this.dialogText = mDialogText
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // With no RecyclerView set, the view returns false, so a down event is not consumed and
        // the rest of that gesture does not reach this view.
        if (recyclerView == null) {
            return false
        }
        // Example: a 560-pixel-high bar gives rows of (560 - 20) / 27 = 20 pixels, so a touch at y
        // = 45 selects index 2, which is 'B'. Values past either end are clamped to the first or
        // last character.
        selectedIndex = event.y.toInt() / itemHeight
        when {
            selectedIndex >= indexChars.size -> selectedIndex = indexChars.size - 1
            selectedIndex < 0 -> {
                selectedIndex = 0
            }
        }

        return if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            dialogText?.let {
                it.visibility = View.VISIBLE
                it.text = indexChars[selectedIndex].toString()
            }

            if ('#' == indexChars[selectedIndex]) {
                recyclerView?.scrollToPosition(0)
                invalidate()
                return true
            }

            if (sideBarIndex == null) {
                sideBarIndex = recyclerView?.adapter as? SideBarIndex
            }

            val position = sideBarIndex?.positionOf(indexChars[selectedIndex]) ?: -1
            if (position == -1) {
                return true
            }
            recyclerView?.scrollToPosition(position)
            invalidate()
            true
        } else {
            // Any other action, such as lifting the finger, hides the echo text and clears the
            // highlight.
            dialogText?.visibility = View.INVISIBLE
            selectedIndex = -1
            invalidate()
            true
        }
    }

    override fun onDraw(canvas: Canvas) {
        itemHeight = (measuredHeight - padding - padding) / indexChars.size
        val x = (measuredWidth / 2).toFloat()
        if (selectedIndex != -1) {
            // The circle sits half a text size above the selected row's text baseline. Its radius
            // is a quarter of the view width.
            canvas.drawCircle(x, itemHeight * (selectedIndex + 1) - paint.textSize / 2f, x / 2f, bgPaint)
        }
        indexChars.indices.forEach {
            paint.color = if (it == selectedIndex) textColorSelected else textColorNormal
            canvas.drawText(indexChars[it].toString(), x, itemHeight * (it + 1f), paint)
        }
        super.onDraw(canvas)
    }
}
