/*
 * Implements a filter bar of four tabs (location, service category, sort order and shop state),
 * each of which opens a detail panel inside a container the caller supplies. Tapping a tab tints
 * it, resets the other three, reports a type string and swaps its panel into that container.
 * Tapping the same tab again closes the panel. Picking an option in a panel closes the panel,
 * relabels the tab and reports the choice through the matching callback. The location list is
 * rebuilt only once city data, a city name and a city code have all been set, in either order. The
 * category panel is a separate CLOSServicesDetailView that receives the category list from
 * setData.
 */
package com.dratetia.module.ownservice.ui.widget.condition

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.module.city.model.CLCityDistrictModel
import com.dratetia.module.city.model.CLCityProvinceModel
import com.dratetia.module.ownservice.R
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory
import com.dratetia.module.ownservice.ui.widget.CLOSLineDividerDecoration

class CLOSOwnerServiceConditionView : NestedScrollView {

    companion object {}

    /**
     * Must be assigned by the caller before any tab is tapped or resetConditions runs, since both
     * touch this container. It holds at most one detail panel at a time.
     */
    lateinit var conditionDetailsContainer: ViewGroup
    /**
     * Fired by showDetail after a panel becomes visible, and onDetailHide by every resetConditions
     * call, including the ones made after an option is picked.
     */
    var onDetailShown: (() -> (Unit))? = null
    var onDetailHide: (() -> (Unit))? = null
    /**
     * Receives "location", "category", "order" or "shopState" when a closed tab is opened. It is
     * not called when an open tab is closed.
     */
    var onConditionClicked: ((type: String) -> (Unit))? = null
    /**
     * Receives 0 when the distance option is tapped and 1 for the rating option.
     */
    var onOrderSelected: ((order: Int) -> (Unit))? = null
    var onShopStateSelected: ((shopState: ShopState) -> (Unit))? = null
    /**
     * Receives null when the whole-city row is picked, or otherwise the chosen district's
     * addressCode.
     */
    var onAddressSelected: ((addressCode: String?) -> (Unit))? = null
    var onCategorySelected: ((categoryId: String?, subCategoryId: String?) -> (Unit))? = null

    private val categoryData = mutableListOf<CLOSOwnerServiceCategory>()
    private var distanceDefault: Boolean = false

    /**
     * Shop-state choices passed to onShopStateSelected. They map one to one to the three options
     * built by createShopStateView.
     */
    sealed class ShopState {
        object AllShopState : ShopState()
        object OpenShopState : ShopState()
        object ClosedShopState : ShopState()
    }

    /**
     * First row of the location list, standing for the whole city. isSelected is flipped in place
     * by adapter clicks and by selectItem.
     */
    private data class AllDistrict(
            val city: String,
            var isSelected: Boolean
    )

    /**
     * One district row in the location list, with a selection flag that the adapter mutates in
     * place.
     */
    private data class AddressSelectModel(
            val address: CLCityDistrictModel,
            var isSelected: Boolean
    )

    /**
     * 配置相关
     **/
    private val cityData = mutableListOf<CLCityProvinceModel>()

    /**
     * Replaces the stored province tree and rebuilds the location list. Nothing is rebuilt while
     * setCity has not yet supplied a non-blank name and code.
     */
    fun setCityData(cityData: List<CLCityProvinceModel>) {
        this.cityData.clear()
        this.cityData.addAll(cityData)
        updateCityList()
    }

    private val adapter = ConditionAdapter()
    private var cityName = ""

    /**
     * Updates the tab label and code, then rebuilds the location list. This call drops any earlier
     * district pick, because the rebuilt list selects the whole-city row.
     */
    fun setCity(city: String, cityCode: String) {
        cityName = city
        cityView.text = city
        this.cityCode = cityCode

        updateCityList()
    }

    private var cityCode: String = ""
    private val addressList = mutableListOf<AddressSelectModel>()
    private var allDistrict = AllDistrict("", true)

    /**
     * Rows are the whole-city entry followed by the districts of the first city whose cityCode
     * matches. For example, a matching city with 3 districts gives 4 rows, with row 0 selected. If
     * no city matches, only the whole-city row remains.
     */
    private fun updateCityList() {
        if (cityCode.isBlank() || cityData.isEmpty() || cityName.isBlank()) return
        addressList.clear()

        // A fresh instance marked selected, so each rebuild resets the highlight to the whole
        // city.
        allDistrict = AllDistrict(cityName, true)

        // This local list shadows the addressList field; the field keeps only the district models.
        val addressList = mutableListOf<Any>(allDistrict)

        for (province in cityData) {
            val cityList = province.cityList
            if (cityList != null && cityList.isNotEmpty()) {
                for (city in cityList) {
                    if (city.cityCode == cityCode) {
                        val districtList = city.districtList
                        if (districtList != null && districtList.isNotEmpty()) {
                            for (address in districtList) {
                                this.addressList.add(AddressSelectModel(address, false))
                            }
                        }
                        // Leaves only the city loop of the current province; later provinces are
                        // still scanned.
                        break
                    }
                }
            }
        }
        addressList.addAll(this.addressList)
        adapter.setItems(addressList)
    }

    /**
     * Hides the tab's parent view rather than the tab itself, so whatever else shares that parent
     * is hidden too.
     */
    fun hideAllServiceView() {
        (allServiceView.parent as? ViewGroup)?.isVisible = false
    }

    fun hideShopStateView() {
        (shopStateView.parent as? ViewGroup)?.isVisible = false
    }

    /**
     * Returns categoryData as is. setData fills this list and sends the categories to
     * servicesDetailView.
     */
    val data: List<CLOSOwnerServiceCategory>
        get() = categoryData

    /**
     * Keeps its own copy of the list for the data getter and passes the given list on to the
     * category panel.
     */
    fun setData(data: List<CLOSOwnerServiceCategory>) {
        categoryData.clear()
        categoryData.addAll(data)
        servicesDetailView.setData(data)
    }

    var selectedCategoryId: String? = null
    var selectedSubCategoryId: String? = null

    /**
     * Sets the category state and label without firing onCategorySelected or closing any panel.
     */
    fun setCategorySelection(
            categoryId: String?,
            subCategoryId: String?,
            displayName: String?
    ) {
        selectedCategoryId = categoryId
        selectedSubCategoryId = subCategoryId
        allServiceView.text = displayName
        servicesDetailView.selectItem(categoryId, subCategoryId)
    }

    /**
     * Hides the panel and returns every tab to its unselected colours and isSelected = false. Then
     * it fires onDetailHide, even if the panel was already hidden.
     */
    fun resetConditions() {
        conditionDetailsContainer.visibility = View.GONE
        unselectView(cityView)
        unselectView(allServiceView)
        unselectView(orderView)
        unselectView(shopStateView)
        onDetailHide?.invoke()
    }

    /**
     * 初始化相关
     */

    private val titleColor = resources.getColor(R.color.cl_title_color)
    /**
     * Text colour for unselected options inside the order, shop-state and location panels.
     */
    private val subTitleColor = resources.getColor(R.color.cl_sub_title_color)
    private val blueColor = resources.getColor(R.color.cl_blue)

    /**
     * Tint applied to an unselected tab's compound drawables; its text goes back to titleColor.
     */
    private val grayColor = Color.parseColor("#999999")
    /**
     * One shared drawable instance, set as the end icon on every option that markSelected touches.
     */
    private val checkIcon: Drawable = resources.getDrawable(R.drawable.clos_svg_icon_check)

    // The layout must be inflated before the child views below are looked up
    init {
        // Property initializers run in declaration order, so this block sits after the colours and
        // icon and before the findViewById calls that need the inflated children.
        LayoutInflater.from(context).inflate(R.layout.clos_widget_owner_service_condition, this)
        isVerticalScrollBarEnabled = false
    }

    private val cityView: TextView = findViewById(R.id.clos_owner_service_condition_city)
    private val allServiceView: TextView = findViewById(R.id.clos_owner_service_condition_all_service)
    private val orderView: TextView = findViewById(R.id.clos_owner_service_condition_order)
    private val shopStateView: TextView = findViewById(R.id.clos_owner_service_condition_shop_state)

    /**
     * These builders read adapter, the colours and checkIcon, all initialized above. Moving these
     * lines earlier would give null values or an exception during construction.
     */
    private val orderContainer: ViewGroup = createOrderView()
    private val locationContainer: ViewGroup = createLocationList()
    private val shopStateContainer: ViewGroup = createShopStateView()
    private val servicesDetailView: CLOSServicesDetailView = CLOSServicesDetailView(context)

    /**
     * Programmatic constructor. It links the category panel's callback and the four tab toggles.
     * The other two constructors register the same handlers.
     */
    constructor(context: Context) : super(context) {
        // When a category is picked in the panel, the ids are stored, forwarded to
        // onCategorySelected, the tab is relabelled and the panel is closed.
        servicesDetailView.onCategorySelected = { categoryId, subCategoryId, displayName ->
            selectedCategoryId = categoryId
            selectedSubCategoryId = subCategoryId
            onCategorySelected?.invoke(categoryId, subCategoryId)
            allServiceView.text = displayName
            resetConditions()
        }

        // Toggle for the location tab. When closed, it highlights itself, clears the other tabs,
        // reports "location" and shows the district list. When open, it closes everything.
        cityView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!v!!.isSelected) {
                    setSelectedView(cityView)
                    unselectView(allServiceView)
                    unselectView(orderView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("location")
                    showDetail(locationContainer)
                    v.isSelected = true
                } else {
                    resetConditions()
                    v.isSelected = false
                }
            }
        })

        // Same toggle for the category tab, which shows servicesDetailView and reports "category".
        allServiceView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!v!!.isSelected) {
                    setSelectedView(allServiceView)
                    unselectView(cityView)
                    unselectView(orderView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("category")
                    showDetail(servicesDetailView)
                    v.isSelected = true
                } else {
                    resetConditions()
                    v.isSelected = false
                }
            }
        })

        // Same toggle for the sort tab, which shows the order panel and reports "order".
        orderView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!orderView.isSelected) {
                    setSelectedView(orderView)
                    unselectView(allServiceView)
                    unselectView(cityView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("order")
                    showDetail(orderContainer)
                    v!!.isSelected = true
                } else {
                    resetConditions()
                    v!!.isSelected = false
                }
            }
        })

        // Same toggle for the shop-state tab, which shows the state panel and reports "shopState".
        shopStateView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!shopStateView.isSelected) {
                    setSelectedView(shopStateView)
                    unselectView(allServiceView)
                    unselectView(cityView)
                    unselectView(orderView)

                    onConditionClicked?.invoke("shopState")
                    showDetail(shopStateContainer)
                    v!!.isSelected = true
                } else {
                    resetConditions()
                    v!!.isSelected = false
                }
            }
        })
    }

    /**
     * Constructor used when the view is inflated from XML; it wires the same handlers as the
     * one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        servicesDetailView.onCategorySelected = { categoryId, subCategoryId, displayName ->
            selectedCategoryId = categoryId
            selectedSubCategoryId = subCategoryId
            onCategorySelected?.invoke(categoryId, subCategoryId)
            allServiceView.text = displayName
            resetConditions()
        }

        cityView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!v!!.isSelected) {
                    setSelectedView(cityView)
                    unselectView(allServiceView)
                    unselectView(orderView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("location")
                    showDetail(locationContainer)
                    v.isSelected = true
                } else {
                    resetConditions()
                    v.isSelected = false
                }
            }
        })

        allServiceView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!v!!.isSelected) {
                    setSelectedView(allServiceView)
                    unselectView(cityView)
                    unselectView(orderView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("category")
                    showDetail(servicesDetailView)
                    v.isSelected = true
                } else {
                    resetConditions()
                    v.isSelected = false
                }
            }
        })

        orderView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!orderView.isSelected) {
                    setSelectedView(orderView)
                    unselectView(allServiceView)
                    unselectView(cityView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("order")
                    showDetail(orderContainer)
                    v!!.isSelected = true
                } else {
                    resetConditions()
                    v!!.isSelected = false
                }
            }
        })

        shopStateView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!shopStateView.isSelected) {
                    setSelectedView(shopStateView)
                    unselectView(allServiceView)
                    unselectView(cityView)
                    unselectView(orderView)

                    onConditionClicked?.invoke("shopState")
                    showDetail(shopStateContainer)
                    v!!.isSelected = true
                } else {
                    resetConditions()
                    v!!.isSelected = false
                }
            }
        })
    }

    /**
     * Constructor taking a default style attribute, with the same wiring as the others.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        servicesDetailView.onCategorySelected = { categoryId, subCategoryId, displayName ->
            selectedCategoryId = categoryId
            selectedSubCategoryId = subCategoryId
            onCategorySelected?.invoke(categoryId, subCategoryId)
            allServiceView.text = displayName
            resetConditions()
        }

        cityView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!v!!.isSelected) {
                    setSelectedView(cityView)
                    unselectView(allServiceView)
                    unselectView(orderView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("location")
                    showDetail(locationContainer)
                    v.isSelected = true
                } else {
                    resetConditions()
                    v.isSelected = false
                }
            }
        })

        allServiceView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!v!!.isSelected) {
                    setSelectedView(allServiceView)
                    unselectView(cityView)
                    unselectView(orderView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("category")
                    showDetail(servicesDetailView)
                    v.isSelected = true
                } else {
                    resetConditions()
                    v.isSelected = false
                }
            }
        })

        orderView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!orderView.isSelected) {
                    setSelectedView(orderView)
                    unselectView(allServiceView)
                    unselectView(cityView)
                    unselectView(shopStateView)

                    onConditionClicked?.invoke("order")
                    showDetail(orderContainer)
                    v!!.isSelected = true
                } else {
                    resetConditions()
                    v!!.isSelected = false
                }
            }
        })

        shopStateView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!shopStateView.isSelected) {
                    setSelectedView(shopStateView)
                    unselectView(allServiceView)
                    unselectView(cityView)
                    unselectView(orderView)

                    onConditionClicked?.invoke("shopState")
                    showDetail(shopStateContainer)
                    v!!.isSelected = true
                } else {
                    resetConditions()
                    v!!.isSelected = false
                }
            }
        })
    }

    /**
     * Highlights a tab by colouring its text and tinting all its relative compound drawables blue.
     * It leaves isSelected unchanged; the click handlers set that flag afterwards.
     */
    private fun setSelectedView(view: TextView) {
        view.setTextColor(blueColor)
        view.compoundDrawablesRelative.forEach {
            if (it != null) {
                DrawableCompat.setTint(it, blueColor)
            }
        }
    }

    /**
     * Reverts a tab to title-coloured text and gray-tinted drawables, and clears isSelected so the
     * next tap reopens its panel.
     */
    private fun unselectView(view: TextView) {
        view.setTextColor(titleColor)
        view.compoundDrawablesRelative.forEach {
            if (it != null) {
                DrawableCompat.setTint(it, grayColor)
            }
        }
        view.isSelected = false

    }

    /**
     * 配置视图
     * */
    private fun createOrderView(): ViewGroup {
        // The tags set below let setDistanceDefault find these options with findViewWithTag.
        val orderContainer = LayoutInflater.from(context).inflate(R.layout.clos_widget_owner_service_shops_order_condition, null) as ViewGroup
        val distanceView = orderContainer.findViewById<TextView>(R.id.clos_order_condition_distance).apply {
            tag = "distance"
            text = "距离优先"
        }
        val ratingView = orderContainer.findViewById<TextView>(R.id.clos_order_condition_rating).apply {
            tag = "rating"
            text = "评分优先"
        }

        // Clears both options, ticks the tapped one, closes the panel, relabels the sort tab and
        // reports the order code.
        distanceView.setOnClickListener {
            resetChildStyles(orderContainer)
            markSelected(distanceView)
            unselectView(orderView)
            resetConditions()
            orderView.text = "距离优先"
            onOrderSelected?.invoke(0)
        }
        ratingView.setOnClickListener {
            resetChildStyles(orderContainer)
            markSelected(ratingView)
            unselectView(orderView)
            resetConditions()
            orderView.text = "评分优先"
            onOrderSelected?.invoke(1)
        }
        return orderContainer
    }

    /**
     * Ticks the default sort option and sets the tab label without firing onOrderSelected. A true
     * value selects the "distance" tag and false selects "rating".
     */
    fun setDistanceDefault(default: Boolean) {
        distanceDefault = default
        resetChildStyles(orderContainer)
        if (default) {
            orderView.text = "距离优先"
        } else {
            orderView.text = "评分优先"
        }
        orderContainer.findViewWithTag<TextView>(if (default) "distance" else "rating")?.let {
            markSelected(it)
        }
    }

    /**
     * Builds the shop-state panel with the "all" option ticked at the start. Each option resets
     * the others, closes the panel, relabels the tab and reports its ShopState.
     */
    private fun createShopStateView(): ViewGroup {
        val stateContainer = LayoutInflater.from(context).inflate(R.layout.clos_widget_owner_service_shops_shop_state_condition, null) as ViewGroup
        val allView = stateContainer.findViewById<TextView>(R.id.clos_shop_state_all).apply {
            tag = "all"
            text = "全部"
        }
        val openView = stateContainer.findViewById<TextView>(R.id.clos_shop_state_open).apply {
            tag = "open"
            text = "今日营业"
        }
        val closedView = stateContainer.findViewById<TextView>(R.id.clos_shop_state_closed).apply {
            tag = "closed"
            text = "今日休息"
        }

        allView.setOnClickListener {
            resetChildStyles(stateContainer)
            markSelected(allView)
            unselectView(shopStateView)
            resetConditions()
            // Choosing "all" puts back the tab's generic label instead of the option's own text.
            shopStateView.text = "营业状态"
            onShopStateSelected?.invoke(ShopState.AllShopState)
        }
        openView.setOnClickListener {
            resetChildStyles(stateContainer)
            markSelected(openView)
            unselectView(shopStateView)
            resetConditions()
            shopStateView.text = "今日营业"
            onShopStateSelected?.invoke(ShopState.OpenShopState)
        }
        closedView.setOnClickListener {
            resetChildStyles(stateContainer)
            markSelected(closedView)
            unselectView(shopStateView)
            resetConditions()
            shopStateView.text = "今日休息"
            onShopStateSelected?.invoke(ShopState.ClosedShopState)
        }
        markSelected(allView)
        return stateContainer
    }

    /**
     * Builds the district list around the shared adapter. Nested scrolling is turned off, so the
     * list does not start nested scrolls of its own.
     */
    private fun createLocationList(): ViewGroup {
        val list = RecyclerView(context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(CLOSLineDividerDecoration(1, resources.getColor(R.color.cl_separator_color)))
        list.adapter = adapter
        list.isNestedScrollingEnabled = false
        return list
    }

    /**
     * Marks an option as chosen with blue text and the check icon placed in the right-hand
     * compound slot.
     */
    private fun markSelected(view: TextView) {
        view.setTextColor(blueColor)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null)
    }

    /**
     * Removes the chosen styling from one option. resetChildStyles applies the same styling to a
     * whole panel.
     */
    private fun clearStyle(view: TextView) {
        view.setTextColor(subTitleColor)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Only direct TextView children are reset; TextViews nested deeper in the panel layout keep
     * their styling.
     */
    private fun resetChildStyles(container: ViewGroup) {
        for (index in 0 until container.childCount) {
            (container.getChildAt(index) as? TextView)?.apply {
                setTextColor(subTitleColor)
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    /**
     * Removing all children first keeps a single panel shown and detaches the previous panel, so
     * that view can be added again later.
     */
    private fun showDetail(view: View) {
        conditionDetailsContainer.removeAllViews()
        conditionDetailsContainer.addView(view)
        conditionDetailsContainer.visibility = VISIBLE
        onDetailShown?.invoke()
    }

    /**
     * Backs the location list with a mixed list of one AllDistrict followed by AddressSelectModel
     * rows. All rows share one view type, and bindItem tells them apart by runtime type.
     */
    private inner class ConditionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = mutableListOf<Any>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as CLOSConditionItemViewHolder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        fun createItemViewHolder(parent: ViewGroup, viewType: Int): CLOSConditionItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.clos_row_condition_item, parent, false)
            return CLOSConditionItemViewHolder(view)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Styles the row from its selection flag and sets its label and click handler. A click
         * reports the address, ticks this row, unticks the others, relabels the location tab and
         * closes the panel.
         */
        fun bindItem(holder: CLOSConditionItemViewHolder, position: Int) {
            val data = items[position]
            when (data) {
                is AllDistrict -> {
                    if (data.isSelected) {
                        markSelected(holder.textView)
                    } else {
                        clearStyle(holder.textView)
                    }
                    // The whole-city row shows the view's current cityName rather than the name
                    // stored in the AllDistrict instance.
                    holder.textView.text = this@CLOSOwnerServiceConditionView.cityName
                    holder.textView.setOnClickListener {
                        onAddressSelected?.invoke(null)
                        data.isSelected = true
                        markSelected(holder.textView)
                        // Uses the position captured at bind time. setItems is the only way rows
                        // change, and it rebinds every row through notifyDataSetChanged.
                        selectItem(position)
                        cityView.text = this@CLOSOwnerServiceConditionView.cityName
                        resetConditions()
                    }
                }
                is AddressSelectModel -> {
                    if (data.isSelected) {
                        markSelected(holder.textView)
                    } else {
                        clearStyle(holder.textView)
                    }
                    holder.textView.text = data.address.name
                    holder.textView.setOnClickListener {
                        onAddressSelected?.invoke(data.address.addressCode)
                        data.isSelected = true
                        markSelected(holder.textView)
                        selectItem(position)
                        cityView.text = data.address.name
                        resetConditions()
                    }
                }
            }
        }

        /**
         * Clears the flag on every other selected row and refreshes only the rows that changed.
         * For example, picking row 2 while row 0 is selected notifies row 0 only.
         */
        private fun selectItem(position: Int) {
            items.forEachIndexed { index, any ->
                if (index != position) {
                    when (any) {
                        is AllDistrict -> {
                            if (any.isSelected) {
                                any.isSelected = false
                                notifyItemChanged(index)
                            }
                        }
                        is AddressSelectModel -> {
                            if (any.isSelected) {
                                any.isSelected = false
                                notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Replaces all rows and redraws the whole list. The item objects are kept as given, so
         * their flags stay shared with the caller's list.
         */
        fun setItems(data: List<Any>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

    }


}
