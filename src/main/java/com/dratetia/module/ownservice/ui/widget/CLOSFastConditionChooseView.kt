/*
 * Shows a horizontal strip of sub-category chips with nested scrolling turned off. setData wraps
 * each sub-category in a ChooseItem that starts unselected, and the inner adapter binds each
 * wrapper to a text view. Selection lives in those wrapper flags, not in the views, so
 * clearSelection and selectSubCategory change the flags and notify only the rows that changed. A
 * tap on an unselected chip leaves only that chip selected and reports its ids and name through
 * onFastChose, while selectSubCategory changes the selection from code without calling it.
 */
package com.dratetia.module.ownservice.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.module.ownservice.R
import com.dratetia.module.ownservice.model.CLOSOwnerServiceSubCategory
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 快速搜索条件选择
 */
class CLOSFastConditionChooseView : RecyclerView {

    /**
     * Only a user tap on an unselected chip calls this. If it is null, taps still change the
     * selection but report nothing.
     */
    var onFastChose: ((categoryId: String?, subCategoryId: String?, categoryName: String?) -> Unit)? = null

    /**
     * All spacing is converted to pixels once, when the view is constructed.
     */
    private val verticalPadding = DensityUtils.dpToPx(8f)
    private val horizontalPadding = DensityUtils.dpToPx(14f)
    /**
     * Inner chip sides get edgeMargin and the outer sides of the end chips get itemMargin, so
     * neighbouring chips sit 10dp apart and the strip has a 16dp inset at each end.
     */
    private val edgeMargin = DensityUtils.dpToPx(5f)
    private val itemMargin = DensityUtils.dpToPx(16f)

    private val items = ArrayList<ChooseItem>()
    /**
     * Read on first use rather than during construction; the NONE mode skips locking, so access is
     * assumed to come from one thread.
     */
    private val normalTextColor: Int by lazy(LazyThreadSafetyMode.NONE) { context.resources.getColor(R.color.cl_sub_title_color) }
    /**
     * The Long literal needs toInt because 0xffffffff is above Int.MAX_VALUE, and the bit pattern
     * is kept.
     */
    private val selectedTextColor = 0xffffffff.toInt()
    /**
     * Property initializers run before the secondary constructor bodies, so the adapter already
     * exists when each constructor calls setAdapter.
     */
    private val adapter = FastChooseAdapter()

    /**
     * All three constructors repeat the same setup, so a change to it must be made in each of
     * them.
     */
    constructor(context: Context) : super(context) {
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setAdapter(adapter)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setAdapter(adapter)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)
    }

    /**
     * Replaces every item and drops any earlier selection. It uses a full notify because the item
     * count may change, and an empty list leaves an empty strip.
     */
    fun setData(data: List<CLOSOwnerServiceSubCategory>) {
        items.clear()
        data.forEach {
            items.add(ChooseItem(it, false))
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * 去除选中的标签
     */
    fun clearSelection() {
        // Only rows that were selected are notified, so clearing with nothing selected causes no
        // rebinding.
        items.forEachIndexed { index, item ->
            if (item.selected) {
                item.selected = false
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * 选中指定标签
     */
    fun selectSubCategory(categoryId: String?, subCategoryId: String?) {
        // Uses == on nullable ids, so null ids match items whose ids are null. For example, if
        // ("a","b") matches item 2 and item 0 was selected, item 2 is selected and scrolled to and
        // item 0 is deselected. With no match, every item is cleared.
        items.forEachIndexed { index, item ->
            if (item.subCategory.categoryId == categoryId && item.subCategory.subCategoryId == subCategoryId) {
                if (!item.selected) {
                    item.selected = true
                    adapter.notifyItemChanged(index)
                    // Scrolls only when the match is newly selected, so a match that is already
                    // selected leaves the scroll position alone.
                    scrollToPosition(index)
                }
            } else if (item.selected) {
                item.selected = false
                adapter.notifyItemChanged(index)
            }
        }
    }

    private inner class FastChooseAdapter : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // ViewHolder is abstract, so an empty anonymous subclass is used, and every row shares
            // one view type.
            return object : ViewHolder(newItemView()) {}
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val chooseItem = items[position]
            val itemView = holder.itemView as TextView
            // Relies on newItemView having set RecyclerView layout params.
            val layoutParams = itemView.layoutParams as LayoutParams
            // Margins are set again on every bind because views are reused across positions. A
            // single item takes the first branch: 16dp on the left, 5dp on the right.
            if (position == 0) {
                layoutParams.setMargins(itemMargin, 0, edgeMargin, 0)
            } else if (position == items.size - 1) {
                layoutParams.setMargins(edgeMargin, 0, itemMargin, 0)
            } else {
                layoutParams.setMargins(edgeMargin, 0, edgeMargin, 0)
            }
            itemView.layoutParams = layoutParams
            itemView.text = chooseItem.subCategory.name

            // Both states are written because a reused view may still carry the other one.
            if (chooseItem.selected) {
                itemView.isSelected = true
                itemView.setTextColor(selectedTextColor)
            } else {
                itemView.isSelected = false
                itemView.setTextColor(normalTextColor)
            }

            // 设置item点击事件
            itemView.setOnClickListener {
                if (!chooseItem.selected) {
                    // Runs before this flag is set, so it only clears and notifies the other rows.
                    // This row is updated directly below instead.
                    clearSelection()
                    chooseItem.selected = true
                    itemView.isSelected = true
                    itemView.setTextColor(selectedTextColor)
                    onFastChose?.invoke(
                        chooseItem.subCategory.categoryId,
                        chooseItem.subCategory.subCategoryId,
                        chooseItem.subCategory.name
                    )
                }
            }
        }
    }

    /**
     * A mutable selection flag paired with its sub-category, created by setData.
     */
    private class ChooseItem(val subCategory: CLOSOwnerServiceSubCategory, var selected: Boolean)

    /**
     * New chips get WRAP_CONTENT RecyclerView params, which onBindViewHolder later casts and gives
     * margins.
     */
    private fun newItemView(): View {
        val itemView = AppCompatTextView(context)
        itemView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            itemView.context.resources.getDimension(R.dimen.g_text_size_medium)
        )
        itemView.setTextColor(normalTextColor)
        itemView.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        itemView.setBackgroundResource(R.drawable.clos_selector_fast_choose_item_bg)
        itemView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return itemView
    }
}
