/*
 * Builds a horizontal filter bar with two tabs, one for picking an area within a city and one for
 * picking a sort order, each opening its own panel inside a container the host supplies. Tapping a
 * tab tints it blue, resets the other tab, swaps its panel into conditionDetailsContainer and
 * shows it. Tapping the same tab again, or choosing an entry, hides the container. The area panel
 * is a RecyclerView filled by refreshAddressList, which shows rows only once cityName, cityCode
 * and setCityData have all been supplied. The sort panel is a fixed two-entry menu, and choices
 * leave through the onAddressSelected, onOrderSelected and onConditionClicked callbacks.
 */
package com.dratetia.module.inspection.widget.condition

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.module.city.model.CLCityCityModel
import com.dratetia.module.city.model.CLCityDistrictModel
import com.dratetia.module.city.model.CLCityProvinceModel
import com.dratetia.module.inspection.R

class InspectionConditionView : LinearLayout {

    /**
     * The host must assign this before any tab is tapped or hideDetails is called, since reading
     * it unset throws UninitializedPropertyAccessException. Its children are removed on every
     * open, so it should hold nothing else the host needs.
     */
    lateinit var conditionDetailsContainer: ViewGroup

    /**
     * Receives the chosen district's addressCode, or null when the whole-city row is picked.
     */
    var onAddressSelected: ((addressCode: String?) -> Unit)? = null

    /**
     * Fired just before a panel opens, with "oil" for the area tab and "order" for the sort tab.
     * It is not fired when a panel closes.
     */
    var onConditionClicked: ((key: String) -> Unit)? = null

    private var distanceDefault = false

    /**
     * Receives 1 for distance first or 2 for overall ranking, and only from taps in the sort menu.
     * setDistanceDefault does not call it.
     */
    var onOrderSelected: ((order: Int) -> Unit)? = null

    private val adapter = ConditionAdapter()
    /**
     * Property initializers run after the LinearLayout super constructor, so context is already
     * usable here.
     */
    private val titleColor = ContextCompat.getColor(context, R.color.cl_title_color)
    private val subTitleColor = ContextCompat.getColor(context, R.color.cl_sub_title_color)
    private val blueColor = ContextCompat.getColor(context, R.color.cl_blue)
    /**
     * SRC_IN keeps each drawable's alpha shape and repaints it in one colour: grey for idle tabs
     * and blue for the open tab.
     */
    val normalColorFilter = PorterDuffColorFilter(Color.parseColor("#444444"), PorterDuff.Mode.SRC_IN)
    val selectColorFilter = PorterDuffColorFilter(blueColor, PorterDuff.Mode.SRC_IN)
    private val checkIcon = ContextCompat.getDrawable(context, R.drawable.cli_svg_icon_check)
    /**
     * Provinces from setCityData are kept here so the list can be rebuilt whenever cityName or
     * cityCode changes later.
     */
    private val cityList = mutableListOf<CLCityProvinceModel>()

    /**
     * Also shown as the area tab's label. Each assignment rebuilds the list, which moves the
     * selection back to the whole-city row.
     */
    var cityName: String = ""
        set(value) {
            field = value
            cityView.text = value
            refreshAddressList()
        }

    var cityCode: String = ""
        set(value) {
            field = value
            refreshAddressList()
        }

    /**
     * District rows for the current city, refilled on each rebuild.
     */
    private val addressItems = mutableListOf<AddressSelectModel>()

    private var allDistrictItem = AllDistrict("", true)

    private val cityView: TextView
    private val orderView: TextView

    private val cityContainer: ViewGroup
    private val orderContainer: ViewGroup

    /**
     * All four constructors do the same work: inflate the bar into this layout, set orientation 0
     * (horizontal), find both tabs, build each panel once and wire the tab toggles.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(
                R.layout.cli_widget_inspection_station_condition,
                this
        )
        orientation = 0

        cityView = findViewById(R.id.clos_owner_service_condition_city)
        orderView = findViewById(R.id.clos_owner_service_condition_order)

        cityContainer = createCityList()
        orderContainer = createOrderMenu()

        cityView.setOnClickListener {
            // isSelected marks the tab whose panel is open, so the first tap opens it and a second
            // tap closes it. setSelectedView does not set the flag, which is why it is set last.
            if (!it.isSelected) {
                setSelectedView(cityView)
                // resetStyle also clears the other tab's isSelected, so switching tabs takes one
                // tap, not two.
                resetStyle(orderView)
                onConditionClicked?.invoke("oil")
                showInDetails(cityContainer)
                it.isSelected = true
            } else {
                // hideDetails has already reset both tabs, including this flag.
                hideDetails()
                it.isSelected = false
            }
        }

        orderView.setOnClickListener {
            if (!orderView.isSelected) {
                setSelectedView(orderView)
                resetStyle(cityView)
                onConditionClicked?.invoke("order")
                showInDetails(orderContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
                R.layout.cli_widget_inspection_station_condition,
                this
        )
        orientation = 0

        cityView = findViewById(R.id.clos_owner_service_condition_city)
        orderView = findViewById(R.id.clos_owner_service_condition_order)

        cityContainer = createCityList()
        orderContainer = createOrderMenu()

        cityView.setOnClickListener {
            if (!it.isSelected) {
                setSelectedView(cityView)
                resetStyle(orderView)
                onConditionClicked?.invoke("oil")
                showInDetails(cityContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }

        orderView.setOnClickListener {
            if (!orderView.isSelected) {
                setSelectedView(orderView)
                resetStyle(cityView)
                onConditionClicked?.invoke("order")
                showInDetails(orderContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet, defInt: Int) : super(context, attrs, defInt) {
        LayoutInflater.from(context).inflate(
                R.layout.cli_widget_inspection_station_condition,
                this
        )
        orientation = 0

        cityView = findViewById(R.id.clos_owner_service_condition_city)
        orderView = findViewById(R.id.clos_owner_service_condition_order)

        cityContainer = createCityList()
        orderContainer = createOrderMenu()

        cityView.setOnClickListener {
            if (!it.isSelected) {
                setSelectedView(cityView)
                resetStyle(orderView)
                onConditionClicked?.invoke("oil")
                showInDetails(cityContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }

        orderView.setOnClickListener {
            if (!orderView.isSelected) {
                setSelectedView(orderView)
                resetStyle(cityView)
                onConditionClicked?.invoke("order")
                showInDetails(orderContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }

    }

    constructor(context: Context, attrs: AttributeSet, defInt: Int, defInt2: Int) : super(context, attrs, defInt, defInt2) {
        LayoutInflater.from(context).inflate(
                R.layout.cli_widget_inspection_station_condition,
                this
        )
        orientation = 0

        cityView = findViewById(R.id.clos_owner_service_condition_city)
        orderView = findViewById(R.id.clos_owner_service_condition_order)

        cityContainer = createCityList()
        orderContainer = createOrderMenu()

        cityView.setOnClickListener {
            if (!it.isSelected) {
                setSelectedView(cityView)
                resetStyle(orderView)
                onConditionClicked?.invoke("oil")
                showInDetails(cityContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }

        orderView.setOnClickListener {
            if (!orderView.isSelected) {
                setSelectedView(orderView)
                resetStyle(cityView)
                onConditionClicked?.invoke("order")
                showInDetails(orderContainer)
                it.isSelected = true
            } else {
                hideDetails()
                it.isSelected = false
            }
        }

    }

    /**
     * Restyles the sort menu and tab label to match a default: true checks the entry tagged
     * "distance" and false the one tagged "rating". Only styling changes; the panel is neither
     * opened nor closed and onOrderSelected is not called. For example, setDistanceDefault(true)
     * labels the tab with the distance text and puts the check icon on the distance row.
     */
    fun setDistanceDefault(defaultDistance: Boolean) {
        this.distanceDefault = defaultDistance
        resetGroupStyle(orderContainer)
        if (defaultDistance) {
            orderView.text = "距离优先"
        } else {
            orderView.text = "综合排序"
        }
        val defaultOrderView = orderContainer.findViewWithTag<TextView>(
                if (defaultDistance) {
                    "distance"
                } else {
                    "rating"
                }
        )
        // findViewWithTag gives null when no view carries the tag, and then nothing is checked.
        if (defaultOrderView != null) {
            highlightStyle(defaultOrderView)
        }
    }

    /**
     * Tints whatever compound drawables the tab already has rather than replacing them, unlike
     * highlightStyle, which swaps in the check icon on menu rows.
     */
    private fun setSelectedView(view: TextView) {
        view.setTextColor(blueColor)
        view.compoundDrawablesRelative.forEach {
            it?.colorFilter = selectColorFilter
        }
    }

    private fun resetStyle(view: TextView) {
        view.setTextColor(titleColor)
        view.compoundDrawablesRelative.forEach {
            it?.colorFilter = normalColorFilter
        }
        view.isSelected = false
    }

    /**
     * Null or empty input is ignored and the earlier provinces stay. Otherwise the stored list is
     * replaced and the rows are rebuilt.
     */
    fun setCityData(city: List<CLCityProvinceModel>?) {
        if (city.isNullOrEmpty()) {
            return
        }
        cityList.clear()
        cityList.addAll(city)
        refreshAddressList()
    }

    /**
     * Height wraps the rows, and nested scrolling is turned off so the list does not pass scroll
     * deltas to a nested-scrolling parent.
     */
    private fun createCityList(): ViewGroup {
        val listView = RecyclerView(context)
        listView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        listView.layoutManager = LinearLayoutManager(context)
        // Set to VERTICAL, the divider is drawn between the rows of this vertical list.
        listView.addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.cli_divider))
                }
        )
        listView.adapter = adapter
        listView.isNestedScrollingEnabled = false
        return listView
    }

    /**
     * Inflated with a null root, so the XML root's layout parameters are not applied; addView in
     * showInDetails gives it default ones. The tags set here are what setDistanceDefault searches
     * for.
     */
    private fun createOrderMenu(): ViewGroup {
        val menu = LayoutInflater.from(context).inflate(
                R.layout.cli_widget_inspection_station_order_condition,
                null
        ) as ViewGroup
        val menu1 = menu.findViewById<TextView>(
                R.id.clos_order_condition_distance
        )
        menu1.tag = "distance"
        menu1.text = "距离优先"
        val menu2 = menu.findViewById<TextView>(
                R.id.clos_order_condition_rating
        )
        menu2.tag = "rating"
        menu2.text = "综合排序"

        menu1.setOnClickListener {
            // Each tap clears the menu's checks, checks the tapped entry, closes the panel and
            // relabels the tab before reporting the choice.
            resetGroupStyle(menu)
            highlightStyle(menu1)
            resetStyle(orderView)
            hideDetails()
            orderView.text = "距离优先"
            // 1: distance first
            onOrderSelected?.invoke(1)
        }

        menu2.setOnClickListener {
            resetGroupStyle(menu)
            highlightStyle(menu2)
            resetStyle(orderView)
            hideDetails()
            orderView.text = "综合排序"
            // 2: overall ranking
            onOrderSelected?.invoke(2)
        }
        return menu
    }

    /**
     * Returns early while cityCode, cityList or cityName is missing, so the host may supply them
     * in any order and the last one fills the list. Row 0 is always the whole-city row, marked
     * selected, followed by the districts of the matching city. For example, a city with 3
     * districts yields 4 rows with row 0 checked.
     */
    private fun refreshAddressList() {
        if (cityCode.isBlank() || cityList.isEmpty() || cityName.isBlank()) {
            return
        }
        addressItems.clear()
        // A fresh whole-city item drops any earlier district choice.
        allDistrictItem = AllDistrict(cityName, true)
        val dataList = mutableListOf<Any>()
        dataList.add(allDistrictItem)
        // Every province is scanned. The break below stops only the inner loop, so if the same
        // cityCode sits under two provinces, the districts of both are appended.
        for (province in cityList) {
            val cities: List<CLCityCityModel>? = province.cityList
            if (cities.isNullOrEmpty()) {
                continue
            }
            for (city in cities) {
                if (city.cityCode != cityCode) {
                    continue
                }
                val district: List<CLCityDistrictModel>? = city.districtList
                if (!district.isNullOrEmpty()) {
                    for (d in district) {
                        addressItems.add(AddressSelectModel(d, false))
                    }
                }
                break
            }
        }
        dataList.addAll(addressItems)
        adapter.setItems(dataList)
    }

    /**
     * Public so the host can close the panel. It restyles both tabs but leaves their labels
     * unchanged.
     */
    fun hideDetails() {
        conditionDetailsContainer.visibility = View.GONE
        resetStyle(cityView)
        resetStyle(orderView)
    }

    /**
     * Holds one panel at a time. The same panel instances are reused, so their row and check state
     * carries over between openings.
     */
    private fun showInDetails(contentView: View) {
        conditionDetailsContainer.removeAllViews()
        conditionDetailsContainer.addView(contentView)
        conditionDetailsContainer.visibility = View.VISIBLE
    }

    private fun highlightStyle(textView: TextView) {
        textView.setTextColor(blueColor)
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null)
    }

    private fun plainStyle(textView: TextView) {
        textView.setTextColor(subTitleColor)
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Resets only direct TextView children; views nested deeper keep their style. Each one gets
     * the same result as plainStyle.
     */
    private fun resetGroupStyle(group: ViewGroup) {
        for (i in 0 until group.childCount) {
            val v = group.getChildAt(i)
            if (v is TextView) {
                v.setTextColor(subTitleColor)
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Rows are typed Any and hold either AllDistrict or AddressSelectModel. Rows of any other type
     * are bound without changes.
     */
    private inner class ConditionAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        private val items: MutableList<Any> = mutableListOf()

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return createItemHolder(parent, viewType)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.cli_row_condition_item,
                    parent,
                    false
            )
            return ItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * On a click the callback fires first, then the tapped item is marked and highlighted at
         * once, and selectItem clears the rest before the panel closes.
         */
        fun bindItem(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            if (item is AllDistrict) {
                if (item.isSelected) {
                    highlightStyle(holder.textView)
                } else {
                    plainStyle(holder.textView)
                }
                // Shows the current cityName property, not the item's city field.
                holder.textView.text = cityName
                holder.textView.setOnClickListener {
                    onAddressSelected?.invoke(null)
                    item.isSelected = true
                    highlightStyle(holder.textView)
                    selectItem(position)
                    cityView.text = cityName
                    hideDetails()
                }
            } else if (item is AddressSelectModel) {
                if (item.isSelected) {
                    highlightStyle(holder.textView)
                } else {
                    plainStyle(holder.textView)
                }
                holder.textView.text = item.address.name
                holder.textView.setOnClickListener {
                    onAddressSelected?.invoke(item.address.addressCode)
                    item.isSelected = true
                    highlightStyle(holder.textView)
                    selectItem(position)
                    cityView.text = item.address.name
                    hideDetails()
                }
            }
        }

        /**
         * Clears isSelected on every other row and notifies only rows that actually changed, so
         * the tapped row is not rebound. For example, tapping row 2 while row 0 was checked
         * notifies row 0 alone.
         */
        private fun selectItem(position: Int) {
            for ((index, item) in items.withIndex()) {
                if (index == position) {
                    continue
                }
                if (item is AllDistrict) {
                    if (item.isSelected) {
                        item.isSelected = false
                        notifyItemChanged(index)
                    }
                } else if (item is AddressSelectModel) {
                    if (item.isSelected) {
                        item.isSelected = false
                        notifyItemChanged(index)
                    }
                }
            }
        }

        /**
         * notifyDataSetChanged rebinds every row, which refreshes the positions captured by the
         * click listeners.
         */
        fun setItems(data: List<Any>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout's root must be a TextView, or this cast throws ClassCastException.
         */
        val textView = itemView as TextView
    }

    /**
     * isSelected is kept in the model, not the view, so the check survives row recycling.
     */
    private data class AddressSelectModel(
            val address: CLCityDistrictModel,
            var isSelected: Boolean
    )

    private data class AllDistrict(
            val city: String,
            var isSelected: Boolean
    )

    companion object
}
