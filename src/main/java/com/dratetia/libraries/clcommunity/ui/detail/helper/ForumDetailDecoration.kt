/*
 * Sets the bottom gap under each row of a forum detail list backed by MultiTypeAdapter and paints
 * those gaps. getItemOffsets picks each gap from the class of the row and of the next real row,
 * skipping null classes and EmptyItem, and drawDividers fills the area between a child's bottom
 * and its decorated bottom. That gap is white under a FloorReplyItem followed by a PostStatusModel
 * and light grey everywhere else. Both paths cast the adapter to MultiTypeAdapter, so the list
 * must use one.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReplyItem
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatusModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState
import com.dratetia.libraries.clcommunity.ui.adapter.ItemId
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.item.HeadItem
import com.dratetia.support.clutils.util.DensityUtils
import kotlin.math.roundToInt

class ForumDetailDecoration : RecyclerView.ItemDecoration() {

    /**
     * Sizes are turned from dp into pixels once, when the decoration is created: 1dp divider, 5dp
     * spacing, 8dp group gap and 16dp inset.
     */
    private var dividerHeight = DensityUtils.dpToPx(1f)
    private var itemSpacing = DensityUtils.dpToPx(5f)
    private var groupSpacing = DensityUtils.dpToPx(8f)
    private var dividerInset = DensityUtils.dpToPx(16f)
    /**
     * Scratch rect that is refilled for each child while drawing, so no Rect is allocated per
     * frame.
     */
    private val decoratedBounds = Rect()
    private var dividerDrawable: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private var spacerDrawable: Drawable = ColorDrawable(Color.parseColor("#ffffff"))

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.onDraw(c, parent, state)

        // Nothing is drawn until a layout manager is attached.
        val layoutManager = parent.layoutManager ?: return
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, view: RecyclerView) {
        val adapter = view.adapter as MultiTypeAdapter
        // The save is paired with the restore at the end, which undoes the padding clip set below.
        canvas.save()

        val left: Int
        val right: Int

        // With clipToPadding on, gaps are clipped to the padded area, so they never paint over the
        // list's padding.
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(
                left, view.paddingTop, right,
                view.height - view.paddingBottom
            )
        } else {
            left = 0
            right = view.width
        }

        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val position = view.getChildAdapterPosition(child)

            // The height from child.bottom to the decorated bottom equals the offset set in
            // getItemOffsets plus any bottom margin, so a zero gap draws nothing.
            view.getDecoratedBoundsWithMargins(child, decoratedBounds)
            val bottom =
                decoratedBounds.bottom + child.translationY.roundToInt()

            val itemClass = getItemClass(adapter, position)
            // Like getItemOffsets, this skips null classes and EmptyItem.
            val nextItemClass = getNextItemClass(position + 1, adapter, view)

            // Thin dividers are inset on both sides
            val leftWithIndents =
                left + (if (decoratedBounds.bottom - child.bottom == dividerHeight)
                    dividerInset else 0)
            // The inset applies only when the gap is exactly dividerHeight with no margin. For
            // example, where 1dp is 3px on a 1080px list with no padding, a 3px divider spans
            // 48..1032, while 5dp or 8dp gaps span the full width.
            val rightWithIndents =
                right - (if (decoratedBounds.bottom - child.bottom == dividerHeight)
                    dividerInset else 0)

            // This pair is the only case that gets groupSpacing in getItemOffsets, and it is
            // painted white; every other gap is grey.
            if (itemClass == FloorReplyItem::class.java && nextItemClass == PostStatusModel::class.java) {
                spacerDrawable.setBounds(
                    leftWithIndents, child.bottom,
                    rightWithIndents, bottom
                )
                spacerDrawable.draw(canvas)
            } else {
                dividerDrawable.setBounds(
                    leftWithIndents, child.bottom,
                    rightWithIndents, bottom
                )
                dividerDrawable.draw(canvas)
            }

            // Clears the scratch rect before the next child refills it.
            decoratedBounds.setEmpty()
        }

        canvas.restore()
    }

    /**
     * Out-of-range positions, such as NO_POSITION (-1) for a child being removed, give null. This
     * overload serves drawDividers; the one with the parameters swapped serves getItemOffsets.
     */
    private fun getItemClass(
        adapter: MultiTypeAdapter,
        position: Int
    ): Class<*>? {
        return if (position < adapter.itemCount && position >= 0) {
            adapter.onFlattenClass(adapter.getItem(position))
        } else null
    }

    /**
     * Walks forward one index per call until a position has a non-null class, or returns null at
     * the end; unlike getNextItemClass it does not skip EmptyItem.
     */
    private fun getNextNonNullItemClass(
        adapter: MultiTypeAdapter,
        startIndex: Int
    ): Class<*>? {
        return if (startIndex < adapter.itemCount && startIndex >= 0) {
            val itemClass = getItemClass(adapter, startIndex)
            if (itemClass == null) {
                getNextNonNullItemClass(adapter, startIndex + 1)
            } else {
                itemClass
            }
        } else null
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view with no adapter position keeps the outRect it was given.
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }

        var itemClass: Class<*>? = null
        var nextItemClass: Class<*>? = null
        val adapter = parent.adapter as MultiTypeAdapter

        // Each branch sets only outRect.bottom; for a class with no matching branch, including
        // PostStatusModel, bottom is left as passed in.
        itemClass = getItemClass(position, adapter)
        // A HeadItem always gets the 5dp spacing below it.
        if (itemClass == HeadItem::class.java) {
            outRect.bottom = itemSpacing
        } else if (itemClass != null
            && BaseMainModel::class.java.isAssignableFrom(
                itemClass
            )
            || itemClass == ItemId::class.java
        ) {
            // BaseMainModel subclasses and ItemId form one run: a 1dp divider sits between two
            // members, 0 comes after the last real row, and 5dp comes before any other class. For
            // example, a post followed by a ReplyTitle gets 5dp.
            nextItemClass = getNextItemClass(position + 1, adapter, parent)
            if (nextItemClass != null
                && BaseMainModel::class.java.isAssignableFrom(
                    nextItemClass
                )
                || nextItemClass == ItemId::class.java
            ) {
                outRect.bottom = dividerHeight
            } else if (nextItemClass == null) {
                outRect.bottom = 0
            } else {
                outRect.bottom = itemSpacing
            }
        } else if (itemClass == ReplyTitle::class.java) {
            // A ReplyTitle always gets a 1dp divider, whatever follows it.
            outRect.bottom = dividerHeight
        } else if (itemClass == ReplyToMeQuote::class.java) {
            // The default is a 1dp divider, widened to 5dp before a ReplyTitle and dropped to 0 at
            // the list end or before the footer.
            outRect.bottom = dividerHeight
            nextItemClass = getNextItemClass(position + 1, adapter, parent)
            if (nextItemClass == ReplyTitle::class.java) {
                outRect.bottom = itemSpacing
            } else if (nextItemClass == null || nextItemClass == FootItem::class.java) {
                outRect.bottom = 0
            }
        } else if (itemClass == ItemState::class.java) {
            // Gets a 1dp divider unless it is the last real row or sits just above the footer.
            outRect.bottom = dividerHeight
            nextItemClass = getNextItemClass(position + 1, adapter, parent)
            if (nextItemClass == null || nextItemClass == FootItem::class.java) {
                outRect.bottom = 0
            }
        } else if (itemClass == FloorReplyItem::class.java) {
            // Adds an 8dp gap only before a PostStatusModel; otherwise floor replies sit flush.
            nextItemClass = getNextItemClass(position + 1, adapter, parent)
            if (nextItemClass == PostStatusModel::class.java) {
                outRect.bottom = groupSpacing
            } else {
                outRect.bottom = 0
            }
        } else if (itemClass == PostStatusModel::class.java) {
        }
    }

    // Skips positions with no class or an empty item
    private fun getNextItemClass(
        position: Int,
        adapter: MultiTypeAdapter,
        view: RecyclerView
    ): Class<*>? {
        // Starting past the end gives null, which callers treat as the last row. For example, for
        // rows [A, EmptyItem, FootItem], starting at 1 returns FootItem's class.
        return if (position < adapter.itemCount && position >= 0) {
            val itemClass = getItemClass(position, adapter)
            if (itemClass != null && itemClass != EmptyItem::class.java) {
                itemClass
            } else {
                getNextItemClass(position + 1, adapter, view)
            }
        } else null
    }

    /**
     * Gets the row's class from adapter.onFlattenClass(getItem(position)), with the same bounds
     * check as the overload above.
     */
    private fun getItemClass(
        position: Int,
        adapter: MultiTypeAdapter
    ): Class<*>? {
        return if (position < adapter.itemCount && position >= 0) {
            adapter.onFlattenClass(adapter.getItem(position))
        } else null
    }

}
