/*
 * Reserves and paints a grey band under each row of a question list, but not under footer rows,
 * QuestionHolder rows, ad entries or positions past the item count. getItemOffsets adds a bottom
 * gap of dividerHeight, and onDraw then fills that same gap with dividerDrawable. Both use
 * getItemViewClass to choose rows, so the gaps and the bands always fall under the same rows. Both
 * cast the adapter to MultiTypeAdapter, so any other adapter type fails the cast at runtime.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.AdItem
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionHolder

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

class QuestionDecoration : RecyclerView.ItemDecoration() {
    /**
     * Gap height in pixels, from 4dp; getItemOffsets uses it to size the band that drawDividers
     * fills.
     */
    private var dividerHeight = DensityUtils.dpToPx(4.0f)
    private val decoratedBounds = Rect()
    private var dividerDrawable: Drawable = ColorDrawable(Color.parseColor("#f4f5f6"))
    /**
     * Drawn with zero bounds for excluded rows, so it covers no pixels.
     */
    private var emptyDrawable: Drawable = ColorDrawable(Color.WHITE)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Without a layout manager no children are laid out, so there is nothing to draw under.
        if ( parent.layoutManager == null) {
            return
        }
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, view: RecyclerView) {
        // Saved so the padding clip below is undone by restore and does not affect later drawing
        // on this canvas.
        canvas.save()

        val left: Int
        val right: Int

        // With clipToPadding the bands span only the padded content width and are clipped to it;
        // otherwise they run the full view width.
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(left, view.paddingTop, right,
                    view.height - view.paddingBottom)
        } else {
            left = 0
            right = view.width
        }

        val adapter = view.adapter as MultiTypeAdapter

        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, decoratedBounds)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The band runs from the child's bottom plus its bottom margin down to the decorated
            // bottom, which includes the offset. For example, child bottom 200, margin 0 and a
            // 12px offset give a band from 200 to 212.
            val bottom = decoratedBounds.bottom + Math.round(child.translationY)
            val top = child.bottom + params.bottomMargin
            //设置分割线显示位置
            val itemPosition = view.getChildAdapterPosition(child)
            // Children being removed report a negative position and get no band.
            if (itemPosition >= 0) {
                val itemViewClass = getItemViewClass(itemPosition, adapter)
                if (itemViewClass == null || itemViewClass == FootItem::class.java || itemViewClass == QuestionHolder::class.java) {
                    emptyDrawable.setBounds(0, 0, 0, 0)
                    emptyDrawable.draw(canvas)
                } else {
                    dividerDrawable.setBounds(left, top, right, bottom)
                    dividerDrawable.draw(canvas)
                }
            }

        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {


        //设置下面距离
        val itemPosition = parent.getChildAdapterPosition(view)
        // A negative position leaves outRect untouched, so such a view gets no gap.
        if (itemPosition >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            val itemViewClass = getItemViewClass(itemPosition, adapter)
            if (itemViewClass == null || itemViewClass == FootItem::class.java || itemViewClass == QuestionHolder::class.java) {
                outRect.bottom = 0
            } else {
                outRect.bottom = dividerHeight
            }
        }
    }

    /**
     * Returns null for a position at or past itemCount, and for an AdItem. Otherwise it returns
     * the class that the adapter's onFlattenClass maps the item to. Callers treat null as "no
     * divider".
     */
    private fun getItemViewClass(i: Int, adapter: MultiTypeAdapter): Class<*>? {
        var itemViewClass: Class<*>? = null
        if (i < adapter.itemCount) {
            val item = adapter.getItem(i)
            //广告条目不显示分割线
            if (item is AdItem){
                return null
            }
            itemViewClass = adapter.onFlattenClass(item)
        }
        return itemViewClass
    }


}
