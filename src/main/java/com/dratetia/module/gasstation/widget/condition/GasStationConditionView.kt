/*
 * A horizontal filter bar with two headers, one for the oil choice and one for the sort order,
 * each opening a detail panel in the host-supplied conditionDetailsContainer. Tapping a header
 * highlights it, resets the other, reports "oil" or "order" through onConditionClicked and swaps
 * the matching panel into the details container. Tapping the open header again closes it. Picking
 * an entry inside a panel updates the header text, fires onOilSelected or onOrderSelected and
 * closes the panel. Before any header tap or hideDetails call, conditionDetailsContainer must be
 * assigned, or the lateinit access throws.
 */
package com.dratetia.module.gasstation.widget.condition

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.dratetia.module.gasstation.R
import com.dratetia.module.gasstation.model.OilTypeItem
import com.dratetia.module.gasstation.price.GasStationPlaceholder
import com.dratetia.support.clutils.util.DensityUtils
import org.greenrobot.eventbus.EventBus

class GasStationConditionView : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Colors and the check icon are read once at construction and shared by every option view.
     */
    private val titleColor = resources.getColor(R.color.cl_title_color)
    private val subTitleColor = resources.getColor(R.color.cl_sub_title_color)
    private val blueColor = resources.getColor(R.color.cl_blue)
    private val grayColor = Color.parseColor("#999999")
    private val checkIcon = resources.getDrawable(R.drawable.clgs_svg_icon_check)
    private val cityView: TextView
    private val orderView: TextView

    /** 油类选择 */
    private val optionsContainer: LinearLayout
    /** 排序选择 */
    private val orderConditionContainer: ViewGroup

    var onConditionClicked: ((String) -> Unit)? = null
    var onOrderSelected: ((Int) -> Unit)? = null
    var onOilSelected: ((String, String) -> Unit)? = null
    /**
     * Owned by the host layout; this view replaces its children and toggles its visibility but
     * never creates it.
     */
    lateinit var conditionDetailsContainer: ViewGroup

    /** 默认按距离筛选 */
    var distanceDefault: Boolean = false
        set(value) {
            // The setter only updates the visuals of the order panel and header; it does not call
            // onOrderSelected.
            field = value
            resetTextViews(orderConditionContainer)
            if (value) {
                orderView.text = "距离优先"
            } else {
                orderView.text = "价格优先"
            }
            // The tags match those assigned in createOrderConditionView; if the layout lacks that
            // view, no check icon is shown.
            val tag = if (value) "distance" else "rating"
            val view = orderConditionContainer.findViewWithTag<TextView>(tag)
            if (view != null) {
                showCheckIcon(view)
            }
        }

    private var oilTypeItems: List<OilTypeItem>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.clgs_widget_gas_station_condition, this)

        orientation = LinearLayout.HORIZONTAL

        cityView = findViewById(R.id.clos_owner_service_condition_city)
        orderView = findViewById(R.id.clos_owner_service_condition_order)

        // The panels are built once here and reused, so their selection and check state persist
        // between openings.
        optionsContainer = createOptionsContainer()
        orderConditionContainer = createOrderConditionView()

        cityView.setOnClickListener {
            // setSelectedView only recolors the view, so the selected flag is set at the end of
            // this branch to make the next tap take the close path.
            if (!it.isSelected) {
                setSelectedView(cityView)
                resetTextView(orderView)
                onConditionClicked?.invoke("oil")
                showDetailsView(optionsContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }
        orderView.setOnClickListener {
            if (!orderView.isSelected) {
                setSelectedView(orderView)
                resetTextView(cityView)
                onConditionClicked?.invoke("order")
                showDetailsView(orderConditionContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }
    }


    /**
     * Closing resets both headers, which also clears their selected flags, so the next tap on
     * either header opens again.
     */
    fun hideDetails() {
        conditionDetailsContainer.visibility = View.GONE
        resetTextView(cityView)
        resetTextView(orderView)
    }

    private fun showDetailsView(view: View) {
        conditionDetailsContainer.run {
            // The same panel instance is re-added on each opening, and it must be detached first
            // because a view with a parent cannot be added again.
            removeAllViews()
            addView(view)
            visibility = View.VISIBLE
            // Posted to the default bus every time a panel is shown.
            EventBus.getDefault().post(GasStationPlaceholder())
        }
    }

    /**
     * Passing null clears the oil panel without adding any rows.
     */
    fun setOilTypes(oilTypes: List<OilTypeItem>?) {
        oilTypeItems = oilTypes
        populateOilTypes()
    }

    private fun populateOilTypes() {
        // Rebuilding from scratch keeps repeated calls from stacking duplicate rows.
        optionsContainer.removeAllViews()
        oilTypeItems?.forEach { item ->
            val tv = TextView(context)
            val padding = DensityUtils.dpToPx(16f)
            val padding8 = DensityUtils.dpToPx(8f)
            tv.setTextColor(resources.getColor(R.color.cl_666_color))
            tv.textSize = 14f
            tv.setPadding(padding, padding, padding, padding)
            tv.text = item.type_name

            val tagView = ConditionTagView(context)
            // Each oil type gets a title row and a tag row; a null oil_num list gives an empty tag
            // row.
            val tags = item.oil_num?.map { it.num_name.orEmpty() } ?: arrayListOf()
            tagView.setTags(tags)
            // The handler is assigned before the default loop below clicks any child.
            tagView.onItemClick = { position ->
                val oilNum = item.oil_num?.getOrNull(position)
                if (oilNum != null) {
                    // The header shows the number name followed by the type name, so names "A" and
                    // "B" give "AB".
                    cityView.text = "${oilNum.num_name}${item.type_name}"
                    onOilSelected?.invoke(item.oid_type_id.orEmpty(), oilNum.id.orEmpty())
                }
                hideDetails()

                // Clear the selection of the other tag views.
                for (i in 0 until optionsContainer.childCount) {
                    // Only rows already added are visited, so during population a default in the
                    // second type clears a selection in the first, but not the reverse.
                    val view = optionsContainer.getChildAt(i)
                    if (view is ConditionTagView && view != tagView) {
                        view.clearSelection()
                    }
                }
            }
            // Init default oil tag
            item.oil_num?.forEachIndexed { i, oil ->
                if (oil.default == true) {
                    val child = tagView.getChildAt(i)
                    child?.performClick()
                }
            }
            tagView.setPadding(padding, padding8, padding, padding8)
            optionsContainer.addView(tv)
            optionsContainer.addView(tagView)
        }
    }

    private fun createOrderConditionView(): ViewGroup {
        // Inflated with a null parent because it is attached later by showDetailsView.
        val container = LayoutInflater.from(context).inflate(R.layout.clgs_widget_gas_station_order_condition, null) as ViewGroup

        val distance = container.findViewById<TextView>(R.id.clos_order_condition_distance)
        distance.tag = "distance"
        distance.text = "距离优先"

        val rating = container.findViewById<TextView>(R.id.clos_order_condition_rating)
        rating.tag = "rating"
        rating.text = "价格优先"

        distance.setOnClickListener {
            resetTextViews(container)
            showCheckIcon(distance)
            resetTextView(orderView)
            hideDetails()
            orderView.text = "距离优先"
            // The sort is reported as 1 for the distance option and 2 for the rating option.
            onOrderSelected?.invoke(1)
        }
        rating.setOnClickListener {
            resetTextViews(container)
            showCheckIcon(rating)
            resetTextView(orderView)
            hideDetails()
            orderView.text = "价格优先"
            onOrderSelected?.invoke(2)
        }

        return container
    }

    private fun createOptionsContainer(): LinearLayout {
        val optionsContainer = LinearLayout(context)
        optionsContainer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        optionsContainer.orientation = LinearLayout.VERTICAL
        optionsContainer.setBackgroundColor(Color.WHITE)
        return optionsContainer
    }

    private fun setSelectedView(view: TextView) {
        // Tinting touches only the drawables already set on the view; it adds none.
        view.setTextColor(blueColor)
        view.compoundDrawablesRelative.forEach {
            it?.let {
                DrawableCompat.setTint(it, blueColor)
            }
        }
    }

    /**
     * Applied to headers: restores title color, grays their icons and clears the selected flag.
     */
    private fun resetTextView(view: TextView) {
        view.setTextColor(titleColor)
        view.compoundDrawablesRelative.forEach {
            it?.let {
                DrawableCompat.setTint(it, grayColor)
            }
        }
        view.isSelected = false
    }

    private fun showCheckIcon(view: TextView) {
        view.setTextColor(blueColor)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null)
    }

    /**
     * Applied to panel options: every TextView child gets the subtitle color and loses its check
     * icon, so only one check shows after showCheckIcon.
     */
    private fun resetTextViews(container: ViewGroup) {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            if (view is TextView) {
                view.setTextColor(subTitleColor)
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}
