/*
 * Spacing and divider decoration for a list backed by a MultiTypeAdapter. getItemOffsets reserves
 * space below each item according to its flattened model class and the class of the next visible
 * item. onDraw then paints a gray or white rectangle into that reserved space. Both passes use
 * resolveItemClass and findModelClass, so the painted rectangles match the reserved gaps. A
 * ServiceConfigModel whose notVip is false resolves to null: it gets no gap and is skipped when
 * looking for the next item.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.AttentionInfoHeadUser
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateSingleImg
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumStateBase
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
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.item.HeadItem
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 推荐列表条目之间的间距与分隔线
 */
class MainRecommendDecoration : RecyclerView.ItemDecoration() {

    /**
     * Card types that get a smallGap below them, painted gray, unless a reply follows directly;
     * then the gap is 0 and is painted white.
     */
    private val spacedModelClasses: List<Class<out ForumStateBase>> = listOf(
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
    /**
     * Reused for every child on each draw instead of allocating a new Rect per child.
     */
    private val bounds = Rect()
    private var grayDivider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"));
    private var whiteDivider: Drawable = ColorDrawable(Color.WHITE);

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Nothing is drawn until both a layout manager and an adapter are attached.
        parent.layoutManager ?: return
        parent.adapter ?: return

        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, view: RecyclerView) {
        // Paired with restore at the end, so the padding clip does not affect later drawing.
        canvas.save()

        val left: Int
        val right: Int

        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(
                left, view.paddingTop, right, view.height - view.paddingBottom
            )
        } else {
            left = 0
            right = view.width
        }

        // Throws ClassCastException if the list uses any other adapter type.
        val adapter = view.adapter as MultiTypeAdapter
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, bounds)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams

            // The rectangle runs from the child's bottom edge plus margin down to the bottom of
            // the decorated bounds, shifted by translationY so it follows animating children.
            // Example: child bottom 500, margin 0, bottom offset 4 gives 500..504.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = child.bottom + layoutParams.bottomMargin + Math.round(child.translationY)

            var position = view.getChildAdapterPosition(child)
            // Children without an adapter position, such as ones being removed, get no divider.
            if (position >= 0) {
                val modelClazz = resolveItemClass(position, adapter);

                if (spacedModelClasses.contains(modelClazz)) {
                    val nextModelClazz = findModelClass(position + 1, adapter, view);
                    if (nextModelClazz == MainTopicModel.MainTopicReply::class.java) {
                        whiteDivider.setBounds(left, top, right, bottom)
                        whiteDivider.draw(canvas)
                    } else {
                        grayDivider.setBounds(left, top, right, bottom)
                        grayDivider.draw(canvas)
                    }
                } else if (modelClazz == MainTopicModel.MainTopicReply::class.java) {
                    val nextModelClazz = findModelClass(position + 1, adapter, view);
                    if (nextModelClazz == MainTopicModel.MainTopicReply::class.java) {
                        // Zero-size bounds paint nothing: consecutive replies have no gap between
                        // them.
                        whiteDivider.setBounds(0, 0, 0, 0)
                        whiteDivider.draw(canvas)
                    } else {
                        // A reply followed by a non-reply reserves smallGap + largeGap. Only the
                        // lower smallGap is painted gray, and the top largeGap band is left
                        // unpainted. Example with 4dp and 16dp: 16dp bare, then 4dp gray.
                        grayDivider.setBounds(left, top + largeGap, right, bottom)
                        grayDivider.draw(canvas)
                    }
                } else if (modelClazz == TopicUser::class.java) {
                    // Paints over the largeGap that getItemOffsets reserves below a TopicUser.
                    whiteDivider.setBounds(left, top, right, bottom)
                    whiteDivider.draw(canvas)
                } else if (modelClazz == FootItem::class.java) {
                    whiteDivider.setBounds(0, 0, 0, 0)
                    whiteDivider.draw(canvas)
                } else {
                    // This also covers null, String, HeadItem and AttentionInfoHeadUser items,
                    // whose offset is 0, so their rectangle has no height.
                    grayDivider.setBounds(left, top, right, bottom)
                    grayDivider.draw(canvas)
                }
            }
        }

        canvas.restore()
    }

    /**
     * Only the bottom is set, except for replies, which are also inset by largeGap on both sides.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            val modelClazz = resolveItemClass(position, adapter)
            if (spacedModelClasses.contains(modelClazz)) {
                val nextModelClazz = findModelClass(position + 1, adapter, parent)
                if (nextModelClazz == MainTopicModel.MainTopicReply::class.java) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = smallGap;
                }
            } else if (modelClazz == MainTopicModel.MainTopicReply::class.java) {
                outRect.left = largeGap
                outRect.right = largeGap
                val nextModelClazz = findModelClass(position + 1, adapter, parent);
                if (nextModelClazz == MainTopicModel.MainTopicReply::class.java) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = smallGap + largeGap
                }
            } else if (modelClazz == null || modelClazz == String::class.java) {
                outRect.bottom = 0;
            } else if (modelClazz == TopicUser::class.java) {
                outRect.bottom = largeGap;
            } else if (modelClazz == FootItem::class.java || modelClazz == HeadItem::class.java) {
                outRect.bottom = 0;
            } else if (modelClazz == AttentionInfoHeadUser::class.java) {
                outRect.bottom = 0
            } else {
                outRect.bottom = smallGap;
            }
        }
    }

    /**
     * Walks forward from index until an item resolves to a class, returning null if it reaches the
     * end. Example: if positions 5 and 6 resolve to null and 7 is a reply, a call with index 5
     * returns the reply class. Recursion depth grows with the length of a run of null entries.
     */
    private fun findModelClass(
        index: Int,
        adapter: MultiTypeAdapter,
        parent: RecyclerView
    ): Class<*>? {
        return if (index < adapter.itemCount) {
            resolveItemClass(index, adapter) ?: findModelClass(index + 1, adapter, parent)
        } else {
            null
        }
    }

    /**
     * Maps the item at index to the class the adapter flattens it to. Out-of-range indexes and
     * ServiceConfigModel items whose notVip is false give null.
     */
    private fun resolveItemClass(index: Int, adapter: MultiTypeAdapter): Class<*>? {
        return if (index < adapter.itemCount) {
            val any = adapter.getItem(index)
            if (any is ServiceConfigModel && !any.notVip) {
                null
            } else {
                adapter.onFlattenClass(any)
            }
        } else {
            null
        }
    }

    companion object {
        /**
         * Pixel sizes are computed once through DensityUtils.dpToPx when the companion
         * initializes, and can only be changed from inside this class.
         */
        var smallGap = DensityUtils.dpToPx(4f)
            private set
        var largeGap = DensityUtils.dpToPx(16f)
            private set
    }
}
