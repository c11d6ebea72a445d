/*
 * Separates recommended feed items and joins runs of consecutive MainTopicReply rows into one
 * indented block. getItemOffsets and drawDividers both get an item's flattened class from
 * getItemType, which treats hidden ItemState entries as typeless, and use findTypeFrom to look
 * past those entries for the next visible item. Offsets reserve a bottom gap and 16dp side insets
 * for replies: 4dp normally, 20dp after the last reply of a run, and none before a reply.
 * drawDividers then fills that gap grey, or white, or leaves it unpainted. Both passes assume the
 * adapter is a MultiTypeAdapter.
 */
package com.dratetia.libraries.clcommunity.ui.main.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateSingleImg
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateBeta
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateDelta
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEpsilon
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateEta
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateGamma
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateIota
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateKappa
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateLambda
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateTheta
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateZeta
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.support.clutils.util.DensityUtils

class MainRecommendDecoration : RecyclerView.ItemDecoration() {

    /**
     * Gap under ordinary items, and the grey part of the gap after a reply run.
     */
    private var itemSpacing = DensityUtils.dpToPx(4f)
    /**
     * Side inset of reply rows, and the unpainted part of the gap after a reply run.
     */
    private var topicSpacing = DensityUtils.dpToPx(16f)

    /**
     * Item classes whose bottom gap drops to zero when a reply follows, so they join directly onto
     * the replies beneath them.
     */
    private val dividerTypes = listOf(
        ForumStateIota::class.java,
        ForumStateZeta::class.java,
        ForumStateTheta::class.java,
        ForumStateSingleImg::class.java,
        ForumStateLambda::class.java,
        ForumStateEta::class.java,
        ForumStateKappa::class.java,
        ForumStateGamma::class.java,
        ForumStateDelta::class.java,
        ForumStateEpsilon::class.java,
        ForumStateBeta::class.java
    )

    private val tmpRect = Rect()

    private var defaultDivider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private var whiteDivider: Drawable = ColorDrawable(Color.WHITE)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Without a layout manager or adapter there is nothing to decorate, and the adapter cast
        // below would fail on null.
        parent.layoutManager ?: return
        parent.adapter ?: return
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(
                left, view.paddingTop,
                right, view.height - view.paddingBottom
            )
        } else {
            left = 0
            right = view.width
        }

        val adapter = view.adapter as MultiTypeAdapter
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, tmpRect)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // 根据 adapter 中 item 的类型选择分割线
            val bottom: Int = tmpRect.bottom + Math.round(child.translationY)
            // Both edges include translationY, so the band moves with animating rows; its height
            // equals the child's total bottom inset.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val position = view.getChildAdapterPosition(child)
            if (position >= 0) {
                val itemType = getItemType(position, adapter)

                if (dividerTypes.contains(itemType)) {
                    // When a reply follows, getItemOffsets sets no bottom inset, so this white
                    // band has no height unless another decoration adds one.
                    if (findTypeFrom(position + 1, adapter, view) == MainTopicModel.MainTopicReply::class.java) {
                        whiteDivider.setBounds(left, top, right, bottom)
                        whiteDivider.draw(canvas)
                    } else {
                        defaultDivider.setBounds(left, top, right, bottom)
                        defaultDivider.draw(canvas)
                    }
                } else if (itemType == MainTopicModel.MainTopicReply::class.java) {
                    if (findTypeFrom(position + 1, adapter, view) == MainTopicModel.MainTopicReply::class.java) {
                        // Between two replies nothing visible is drawn, because the bounds are
                        // empty.
                        whiteDivider.setBounds(0, 0, 0, 0)
                        whiteDivider.draw(canvas)
                    } else {
                        // After the last reply of a run the gap is 16 + 4 = 20dp. The upper 16dp
                        // stays unpainted and only the lowest 4dp is grey.
                        defaultDivider.setBounds(left, top + topicSpacing, right, bottom)
                        defaultDivider.draw(canvas)
                    }
                } else {
                    // Covers other types and hidden items with a null type; hidden items have no
                    // bottom inset, so their band is empty while untranslated.
                    defaultDivider.setBounds(left, top, right, bottom)
                    defaultDivider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            val itemType = getItemType(adapterPosition, adapter)
            when {
                dividerTypes.contains(itemType) -> {
                    val findType =
                        findTypeFrom(adapterPosition + 1, adapter, parent)
                    if (findType == MainTopicModel.MainTopicReply::class.java) {
                        outRect.bottom = 0
                    } else {
                        outRect.bottom = itemSpacing
                    }
                }
                // Replies are inset 16dp on both sides; a run of replies stacks with no gap, and
                // its last row gets 20dp below.
                itemType == MainTopicModel.MainTopicReply::class.java -> {
                    outRect.left = topicSpacing
                    outRect.right = topicSpacing
                    val findType =
                        findTypeFrom(adapterPosition + 1, adapter, parent)
                    if (findType == MainTopicModel.MainTopicReply::class.java) {
                        outRect.bottom = 0
                    } else {
                        outRect.bottom = itemSpacing + topicSpacing
                    }
                }
                // Hidden ad entries, ItemState with adShown false, take up no gap.
                itemType == null -> {
                    outRect.bottom = 0
                }
                else -> {
                    outRect.bottom = itemSpacing
                }
            }
        }
    }

    /**
     * Returns the flattened class of the first visible item at or after position, recursing past
     * hidden entries, or null past the end. For example, from 5 with 6 hidden and 7 a reply it
     * returns MainTopicReply, so a hidden ad between replies does not split the block.
     */
    private fun findTypeFrom(
        position: Int,
        adapter: MultiTypeAdapter,
        view: RecyclerView
    ): Class<*>? {
        var itemType: Class<*>? = null
        if (position < adapter.itemCount) {
            itemType = getItemType(position, adapter)
            itemType ?: return findTypeFrom(position + 1, adapter, view)
        }
        return itemType
    }

    /**
     * Returns null both for positions at or past itemCount and for hidden ItemState entries, so
     * callers treat the two alike; otherwise it returns the class from onFlattenClass.
     */
    private fun getItemType(
        position: Int,
        adapter: MultiTypeAdapter
    ): Class<*>? {
        var itemType: Class<*>? = null
        if (position < adapter.itemCount) {
            val item = adapter.getItem(position)
            // 不可见的 item 不参与分割线计算
            if (item is ItemState && !item.adShown) {
                return null
            }

            itemType = adapter.onFlattenClass(item)
        }

        return itemType
    }
}
