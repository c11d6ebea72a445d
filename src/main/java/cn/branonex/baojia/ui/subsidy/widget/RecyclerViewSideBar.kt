/*
 * Draws a vertical strip of '#' and A–Z and scrolls a RecyclerView to the section under the
 * finger. The touch y divided by the row height from the last onDraw picks a letter. On down and
 * move events the letter is shown in an optional TextView and highlighted with a filled circle.
 * The adapter is then asked, through SideBarIndex, for the position to scroll to, while '#' always
 * goes to position 0. Any other action hides the TextView and clears the highlight, and touches
 * are ignored until setRecyclerView is called.
 */
package cn.branonex.baojia.ui.subsidy.widget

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

/**
 * 侧边导航索引
 *
 */
class RecyclerViewSideBar : View {
    private var recyclerView: RecyclerView? = null
    private var dialogText: TextView? = null
    private var sideBarIndex: SideBarIndex? = null
    /**
     * Row height in pixels. Touches before the first onDraw use 20, and each draw replaces it.
     */
    private var itemHeight = 20
    // 手指按住的选项
    private var selectedIndex = -1
    /**
     * Parsed on first access, which happens in initPaints during construction.
     */
    private val normalColorLazy = lazy { Color.parseColor("#666876") }
    private val selectedColorLazy = lazy { Color.parseColor("#FFFFFF") }
    //外边距
    private val padding = 10

    private val textColorNormal: Int
        get() {
            return normalColorLazy.value
        }
    private val textColorSelected: Int
        get() {
            return selectedColorLazy.value
        }

    private lateinit var bgPaint: Paint

    /**
     * 27 entries with '#' at index 0. The count divides the height in onDraw and bounds
     * selectedIndex.
     */
    private val letters = charArrayOf('#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z')
    private lateinit var paint: Paint

    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints(context)
    }

    private fun initPaints(context: Context) {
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
        recyclerView = list
        // Null if the adapter is unset or doesn't implement SideBarIndex.
        sideBarIndex = list.adapter as? SideBarIndex
    }

    fun setTextView(mDialogText: TextView) {
        dialogText = mDialogText
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        if (recyclerView == null) {
            return false
        }
        // Integer division picks the row. With 20 px rows, y=95 gives 4, which is 'D'. Values past
        // the end clamp to 26 ('Z'), and negative rows clamp to 0.
        selectedIndex = event.y.toInt() / itemHeight
        if (selectedIndex >= letters.size) {
            selectedIndex = letters.size - 1
        } else if (selectedIndex < 0) {
            selectedIndex = 0
        }
        when {
            // Up, cancel and any other action that isn't down or move end the selection.
            event.action != MotionEvent.ACTION_DOWN && event.action != MotionEvent.ACTION_MOVE -> {
                dialogText?.visibility = View.INVISIBLE
                selectedIndex = -1
                invalidate()
            }
            else -> {
                dialogText?.let {
                    it.visibility = View.VISIBLE
                    it.text = letters[selectedIndex].toString()
                }
                // '#' skips the adapter and jumps to the top of the list.
                if ('#' == letters[selectedIndex]) {
                    recyclerView?.scrollToPosition(0)
                    invalidate()
                    return true
                }
                if (sideBarIndex == null) {
                    // Lazy lookup covers an adapter set after setRecyclerView; this cast yields null if
                    // the adapter does not implement SideBarIndex.
                    sideBarIndex = recyclerView?.adapter as? SideBarIndex
                }
                // A missing SideBarIndex counts as a letter with no section: -1 leaves the list
                // where it is, but the highlight is still redrawn.
                val pos: Int = sideBarIndex?.positionForLetter(letters[selectedIndex]) ?: -1
                if (pos == -1) {
                    invalidate()
                    return true
                }
                recyclerView?.scrollToPosition(pos)
                invalidate()
            }
        }
        // Returning true once a RecyclerView is set keeps the later move and up events of the
        // gesture coming to this view.
        return true
    }



    override fun onDraw(canvas: Canvas) {
        // The height minus 10 px at top and bottom is split among 27 rows. For example, 560 px
        // gives (560-20)/27 = 20 px rows.
        itemHeight = (measuredHeight - padding - padding) / letters.size
        // Despite its name, this is the horizontal centre x. The circle radius is half of it, a
        // quarter of the width.
        val height = (measuredWidth / 2).toFloat()
        if (selectedIndex != -1) {
            // Letters sit on the baseline itemHeight*(i+1), so the circle is centred half a text
            // size above it. With index 4, 20 px rows and 30 px text, that is 100-15 = 85.
            val centerY : Float = (itemHeight * (selectedIndex + 1)) - paint.textSize / 2
            canvas.drawCircle(
                height,
                centerY,
                height / 2,
                bgPaint
            )
        }

        for (i in letters.indices) {
            if (i == selectedIndex) {
                paint.color = textColorSelected
            } else {
                paint.color = textColorNormal
            }
            // With CENTER alignment, each letter is centred at half the width, and its baseline
            // sits at the bottom edge of its row.
            canvas.drawText(
                letters[i].toString(),
                height,
                itemHeight * (i + 1f),
                paint
            )
        }
        super.onDraw(canvas)
    }

    interface SideBarIndex {
        fun positionForLetter(letter: Char): Int
    }
}
