/*
 * Shows a two-pane service filter: a column of category rows built by hand inside a LinearLayout,
 * and a RecyclerView listing the subcategories of the chosen category. setData rebuilds both the
 * category list and a per-category list of SubCategoryItem wrappers. The adapter holds those same
 * wrapper objects, so a selected flag set through the map shows up at the next bind. Each category
 * row carries its category as the view tag, and setAndClearCategoriesSelected reads that tag to
 * restyle the rows. selectItem applies a selection from outside without firing onCategorySelected,
 * while taps on the all row or on a subcategory do fire it.
 */
package com.dratetia.module.ownservice.ui.widget.condition

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.module.ownservice.R
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory
import com.dratetia.module.ownservice.model.CLOSOwnerServiceSubCategory
import com.dratetia.module.ownservice.ui.widget.CLOSLineDividerDecoration

class CLOSServicesDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Always holds allCategory at index 0, because both init and setData add it before any data.
     */
    private val categories = mutableListOf<CLOSOwnerServiceCategory>()
    /**
     * Has one entry per category passed to setData, with an empty list when a category has no
     * subcategories. allCategory never gets an entry, so looking it up returns null.
     */
    private val subCategoriesByCategory = mutableMapOf<CLOSOwnerServiceCategory, MutableList<SubCategoryItem>>()
    /**
     * The one category this class creates with a null categoryId. The code elsewhere treats a null
     * id as the all row.
     */
    private val allCategory =
        CLOSOwnerServiceCategory(name = "全部",
                                 categoryId = null,
                                 subCategory = null)

    private val categoryContainer: LinearLayout
    private val subCategoryList: RecyclerView

    private val blueColor = resources.getColor(R.color.cl_blue)
    private val subTitleColor = resources.getColor(R.color.cl_sub_title_color)
    private val grayColor = Color.parseColor("#999999")
    private val checkIcon = resources.getDrawable(R.drawable.clos_svg_icon_check)
    private val subCategoryAdapter = SubCategoryAdapter()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.clos_widget_owner_service_services_detail, this)
        categoryContainer = findViewById(R.id.clos_services_detail_category_container)
        subCategoryList = findViewById(R.id.clos_services_detail_sub_category_container)
        subCategoryList.isNestedScrollingEnabled = false
        subCategoryList.layoutManager = LinearLayoutManager(context)
        subCategoryList.adapter = subCategoryAdapter
        subCategoryList.addItemDecoration(
            CLOSLineDividerDecoration(
                1,
                resources.getColor(R.color.cl_separator_color)
            )
        )
        // The all row is shown even before setData is called.
        categories.add(allCategory)
        renderCategories()
    }

    /**
     * Builds fresh SubCategoryItem wrappers, so every selected flag starts false again.
     */
    fun setData(data: List<CLOSOwnerServiceCategory>) {
        categories.clear()
        categories.add(allCategory)
        categories.addAll(data)
        subCategoriesByCategory.clear()
        for (category in data) {
            val subList = mutableListOf<SubCategoryItem>()
            if (!category.subCategory.isNullOrEmpty()) {
                for (sub in category.subCategory!!) {
                    subList.add(SubCategoryItem(sub, false))
                }
            }
            subCategoriesByCategory[category] = subList
        }
        renderCategories()
    }

    /**
     * Example: selectItem(null, null) matches allCategory first and finds no map entry, so the
     * list is emptied. updateSelection returns early because an argument is null, which leaves the
     * existing flags as they were.
     */
    fun selectItem(category: String?, subCategory: String?) {
        setAndClearCategoriesSelected(category)
        // Flags are set before setItems, so the notifyDataSetChanged inside setItems rebinds rows
        // with the new state. The refreshItem calls here only reach rows of the list already on
        // screen.
        updateSelection(category, subCategory)

        val cat = categories.firstOrNull { it.categoryId == category }
        if (cat != null) {
            val items = subCategoriesByCategory[cat]
            subCategoryAdapter.setItems(items ?: emptyList())
        }
    }

    private fun updateSelection(category: String?, subCategory: String?) {
        // Both ids are needed. With either one null, nothing is selected or cleared.
        if (category == null || subCategory == null) return
        // Scans the lists of all categories, not only the one shown, so a selection left in
        // another category is cleared as well.
        for ((_, items) in subCategoriesByCategory) {
            for (item in items) {
                if (item.subCategory.categoryId == category && item.subCategory.subCategoryId == subCategory) {
                    item.selected = true
                    refreshItem(item)
                } else if (item.selected) {
                    item.selected = false
                    refreshItem(item)
                }
            }
        }
    }

    private fun refreshItem(item: SubCategoryItem) {
        // SubCategoryItem does not override equals, so indexOf finds only the exact wrapper the
        // adapter holds. A result of -1 means the row is not shown, and no notify is sent.
        val index = subCategoryAdapter.items.indexOf(item)
        if (index >= 0) {
            subCategoryAdapter.notifyItemChanged(index)
        }
    }

    private fun renderCategories() {
        // Rows are rebuilt from scratch, which drops any highlight set earlier. Only the all row
        // comes back blue.
        categoryContainer.removeAllViews()
        categories.forEachIndexed { index, category ->
            val view = createCategoryView()
            if (category.categoryId == null) {
                view.setCompoundDrawables(null, null, null, null)
                view.setBackgroundColor(Color.WHITE)
                view.setTextColor(blueColor)
                view.setOnClickListener {
                    // The all row is the only category row that reports to onCategorySelected, and
                    // it passes both ids as null.
                    onCategorySelected?.invoke(null, null, "全部服务")
                    subCategoryAdapter.clearItems()
                    setAndClearCategoriesSelected(null)
                }
            } else {
                // Other category rows only swap the list and move the highlight. The callback
                // waits until a subcategory is tapped.
                view.setOnClickListener {
                    subCategoryAdapter.setItems(subCategoriesByCategory[category] ?: emptyList())
                    setAndClearCategoriesSelected(category.categoryId)
                }
            }
            // Rows from index 2 on get a 1-pixel top margin, while index 0 (the all row) and index
            // 1 keep none. The cast works because createCategoryView inflates with
            // categoryContainer as parent, which yields LinearLayout params.
            if (index > 1) {
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.setMargins(0, 1, 0, 0)
                view.layoutParams = params
            }
            view.text = category.name
            // setAndClearCategoriesSelected reads this tag to tell which row belongs to which
            // category.
            view.tag = category
            categoryContainer.addView(view)
        }
    }

    /**
     * Passes attachToRoot false, so the caller adds the view. Every row starts with a right arrow,
     * which the all row later removes.
     */
    private fun createCategoryView(): TextView =
        (LayoutInflater.from(context)
            .inflate(R.layout.clos_row_condition_item, categoryContainer, false) as TextView).apply {
            background = null
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.clos_svg_arrow_gray_right,
                0
            )
        }

    /**
     * Example: with "A", the all row (null differs from "A") becomes gray text with no background,
     * and row A turns blue with a blue-tinted arrow.
     */
    private fun setAndClearCategoriesSelected(category: String?) {
        for (index in 0 until categoryContainer.childCount) {
            val view = categoryContainer.getChildAt(index)
            val tag = view.tag
            if (view !is TextView || tag !is CLOSOwnerServiceCategory) continue
            if (tag.categoryId != category) {
                view.background = null
                view.setTextColor(subTitleColor)
                for (drawable in view.compoundDrawables) {
                    drawable?.let {
                        // mutate gives this view its own drawable state, so the tint does not
                        // spread to other uses of the same resource.
                        it.mutate()
                        DrawableCompat.setTint(it, grayColor)
                    }
                }
            } else if (tag.categoryId == null && category == null) {
                view.setBackgroundColor(Color.WHITE)
                view.setTextColor(blueColor)
            } else {
                view.setBackgroundColor(Color.WHITE)
                view.setTextColor(blueColor)
                for (drawable in view.compoundDrawables) {
                    drawable?.let {
                        it.mutate()
                        DrawableCompat.setTint(it, blueColor)
                    }
                }
            }
        }
    }

    /**
     * Receives the chosen ids and a display name. selectItem and plain category-row taps never
     * call it.
     */
    var onCategorySelected: ((categoryId: String?, subCategoryId: String?, name: String?) -> Unit)? = null

    private inner class SubCategoryAdapter : RecyclerView.Adapter<CLOSConditionItemViewHolder>() {

        /**
         * Holds the same SubCategoryItem objects as subCategoriesByCategory, so flags flipped by
         * updateSelection apply here too.
         */
        val items = mutableListOf<SubCategoryItem>()

        fun setItems(list: List<SubCategoryItem>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CLOSConditionItemViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clos_row_condition_item, viewGroup, false)
            return CLOSConditionItemViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: CLOSConditionItemViewHolder, i: Int) {
            val item = items[i]
            holder.textView.text = item.subCategory.name
            // Both branches set the colour and the drawable, because a recycled holder may still
            // show another row's state.
            if (item.selected) {
                holder.textView.setTextColor(blueColor)
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    checkIcon,
                    null
                )
            } else {
                holder.textView.setTextColor(subTitleColor)
                holder.textView.setCompoundDrawables(null, null, null, null)
            }
            holder.textView.setOnClickListener {
                // Styles the tapped row at once. updateSelection then sets the flag and notifies,
                // so later binds keep the look.
                holder.textView.setTextColor(blueColor)
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    checkIcon,
                    null
                )
                // Runs before the callback, so the listener sees the new selection already
                // reflected in the wrappers.
                updateSelection(item.subCategory.categoryId, item.subCategory.subCategoryId)
                onCategorySelected?.invoke(item.subCategory.categoryId,
                                           item.subCategory.subCategoryId,
                                           item.subCategory.name)
            }
        }
    }

    /**
     * A mutable wrapper, because selection lives on the item rather than in the adapter.
     */
    private class SubCategoryItem(val subCategory: CLOSOwnerServiceSubCategory, var selected: Boolean)
}
