/*
 * Draws a thin grey divider under each item of a RecyclerView backed by a MultiTypeAdapter, except
 * FootItem rows and positions past the adapter's end. getItemOffsets reserves a gap below each
 * qualifying item and drawDividers paints the divider colour into that gap. Both decide through
 * getItemClass, so the reserved space and the painted area match. The RecyclerView's adapter must
 * be a MultiTypeAdapter, because both paths cast it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.roundToInt

class MainDiscoverDecoration internal constructor() : RecyclerView.ItemDecoration() {


    /**
     * Drawable for this divider.
     */
    private var dividerDrawable: Drawable = ColorDrawable(Color.parseColor("#f4f5f6"))
    /**
     * Height of the gap below each divided item: one dp, converted to pixels.
     */
    private var itemOffset: Int = DensityUtils.dpToPx(1f)
    /**
     * Reused for every child on each draw, so no Rect is allocated per frame.
     */
    private val bounds = Rect()
    private var whiteDrawable: Drawable = ColorDrawable(Color.WHITE)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Without a layout manager there are no laid-out children to decorate.
        if (parent.layoutManager == null) {
            return
        }

        drawDividers(c, parent)
    }


    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        val left: Int
        val right: Int
        // The save here and the restore at the end keep the padding clip from affecting later
        // drawing on the same canvas.
        canvas.save()
        // When the list clips to its padding, dividers span only the inner width and are clipped
        // to the padded area; otherwise they run the full width.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val adapter = parent.adapter as MultiTypeAdapter
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider runs from the child's bottom plus its bottom margin down to the
            // decorated bottom, which includes the itemOffset gap. Only the bottom edge follows
            // translationY.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = child.bottom + params.bottomMargin
            // Draw the divider
            val position = parent.getChildAdapterPosition(child)
            // A negative position means the child has no adapter position, for example while it is
            // being removed, so it gets no divider.
            if (position < 0) {
                continue
            }
            val thisClass = getItemClass(position, adapter)
            if (thisClass != null && thisClass != FootItem::class.java) {
                dividerDrawable.setBounds(left, top, right, bottom)
                dividerDrawable.draw(canvas)
            } else {
                whiteDrawable.setBounds(DensityUtils.dpToPx(16f), 0, DensityUtils.dpToPx(16f), 0)
                whiteDrawable.draw(canvas)

            }
        }
        canvas.restore()
    }

    /**
     * @return the class of the item at [position], or null when the position is past the end
     */
    private fun getItemClass(position: Int, adapter: MultiTypeAdapter): Class<*>? {
        return if (position < adapter.itemCount) adapter.onFlattenClass(adapter.getItem(position)) else null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        val adapter = parent.adapter as MultiTypeAdapter
        val thisClass = getItemClass(position, adapter)
        // Same rule as in drawing: ordinary items get itemOffset below them, while footers and
        // out-of-range positions get none.
        if (thisClass != null && thisClass != FootItem::class.java) {
            outRect.bottom = itemOffset
        } else {
            outRect.bottom = 0
        }
    }

}
