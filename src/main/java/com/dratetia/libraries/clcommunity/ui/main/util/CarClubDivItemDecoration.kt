/*
 * Reserves a 1dp gap below every row and, in onDraw, paints the shape_v_div_decor drawable along
 * the bottom edge of each visible CarClubModel row, except a row whose next adapter item is a
 * FootItem. The two passes are independent. The gap is added to rows of every type, but the line
 * is painted only under club rows. Its height comes from the drawable's intrinsic height, not from
 * dividerHeight.
 */
package com.dratetia.libraries.clcommunity.ui.main.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.club.CarClubModel
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.roundToInt

/**
 * 车友圈 item 之间的分割线
 */
class CarClubDivItemDecoration(private val context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Bottom inset in pixels given to every item in getItemOffsets, whatever its type.
     */
    private val dividerHeight by lazy { DensityUtils.dpToPx(1f) }
    private val dividerPaint by lazy { Paint() }
    /**
     * Reused for each child so no Rect is allocated per draw pass; it receives the child's
     * decorated bounds including margins.
     */
    private val bounds = Rect()

    init {
        dividerPaint.color = Color.parseColor("#E4E4E4")
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        c.save()

        val context = context ?: return

        val divider = ContextCompat.getDrawable(context, R.drawable.shape_v_div_decor)
        val childCount = parent.childCount
        val dividerRect = Rect()
        val dividerRight = parent.width
        dividerRect.right = parent.width
        val left = 0
        // Precondition: the RecyclerView's adapter must be a BaseMultiAdapter, otherwise this cast
        // throws.
        val adapter = parent.adapter as BaseMultiAdapter<*>
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(view)
            // Children being removed or not yet bound report NO_POSITION (-1) and are skipped.
            if (pos >= 0) {
                if (adapter.getItem(pos) is CarClubModel && adapter.getItem(pos + 1) !is FootItem) {
                    parent.getDecoratedBoundsWithMargins(view, bounds)
                    // Adding translationY keeps the line attached to animating rows. For example,
                    // a bottom of 300 with translationY 12.4 gives 312, and the line spans from
                    // 312 minus the drawable height up to 312.
                    val b = bounds.bottom + view.translationY.roundToInt()
                    val t = b - divider!!.intrinsicHeight
                    divider.setBounds(left, t, dividerRight, b)
                    divider.draw(c)
                }
            }
        }

        c.restore()
    }
}
