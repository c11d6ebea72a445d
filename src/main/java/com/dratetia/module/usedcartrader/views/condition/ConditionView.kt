/*
 * A horizontal filter bar with sort, brand and price tabs, a certification checkbox and a filter
 * button. Tapping a tab shows that tab's panel inside a FrameLayout passed in through
 * setConditionContentView. Tapping the same tab again, or the container around the panel, closes
 * it. When a choice is made in any panel, the bar closes the panel, updates the tab label where it
 * applies, and passes the choice to the ConditionListener as NormalRange values.
 * setConditionContentView must be called before panels can appear. Until then tabs still change
 * their highlight, but show and hide return early.
 */
package com.dratetia.module.usedcartrader.views.condition

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.dratetia.module.usedcartrader.R
import cn.branonex.baojia.model.car.CarTypeBrandModel
import cn.branonex.baojia.model.car.JsonCarSeriesData
import com.dratetia.module.usedcartrader.model.NormalRange
import com.dratetia.module.usedcartrader.model.SortListItem
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.views.PriceRangeView
import com.dratetia.support.config.ConfigManager

class ConditionView : LinearLayout {

    private var sortView: TextView? = null
    private var priceView: TextView? = null
    private var brandView: TextView? = null
    private var identifyView: AppCompatCheckBox? = null
    private var sortLayout: LinearLayout? = null
    private var brandLayout: LinearLayout? = null
    private var priceLayout: LinearLayout? = null
    private var filterLayout: LinearLayout? = null
    private var identifyLayout: LinearLayout? = null

    /**
     * Holds 1 while the certification checkbox is checked and 0 otherwise. Only the checkbox
     * listener writes it.
     */
    var certification = 0
        private set

    /**
     * The tab whose panel is open, or null when none is open. setCurrentView compares against it
     * by identity to decide whether a tap opens a panel or closes it.
     */
    private var currentView: TextView? = null
    /**
     * Stays null until setConditionContentView is called. setCurrentContentView and hideContent do
     * nothing while it is null.
     */
    private var contentContainer: FrameLayout? = null

    private var carSortContent: SortView? = null
    private var carBrandContent: CarBrandView? = null
    private var carPriceContent: PriceRangeView? = null

    private var conditionListener: ConditionListener? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    /**
     * Called by all three constructors. The found views are later used with !!, so the inflated
     * layout must contain every one of these ids.
     */
    private fun initViews() {
        orientation = HORIZONTAL
        val root = LayoutInflater.from(context).inflate(R.layout.cluct_widget_condition_group, this, true)
        sortView = root.findViewById(R.id.tv_sort)
        brandView = root.findViewById(R.id.tv_brand)
        priceView = root.findViewById(R.id.tv_price)
        identifyView = root.findViewById(R.id.cb_identify)
        sortLayout = root.findViewById(R.id.ll_sort)
        brandLayout = root.findViewById(R.id.ll_brand)
        priceLayout = root.findViewById(R.id.ll_price)
        filterLayout = root.findViewById(R.id.ll_filter)
        identifyLayout = root.findViewById(R.id.ll_identify)

        carSortContent = SortView(context)
        carBrandContent = CarBrandView(context)
        carPriceContent = PriceRangeView(context)

        // The certification row is visible only when the config value equals the string "1". Any
        // other value hides it.
        if (TextUtils.equals("1", ConfigManager.getInstance().getString("transfer_car_filter_brand"))) {
            identifyLayout!!.visibility = View.VISIBLE
        } else {
            identifyLayout!!.visibility = View.GONE
        }

        sortLayout!!.setOnClickListener { setCurrentView(sortView) }
        brandLayout!!.setOnClickListener { setCurrentView(brandView) }
        priceLayout!!.setOnClickListener { setCurrentView(priceView) }

        // One check change does three things with the same 1/0 flag: it updates certification,
        // reports the flag to the listener, and hands it to the brand panel.
        identifyView!!.setOnCheckedChangeListener { compoundButton, isChecked ->
            this.certification = if (isChecked) 1 else 0
            if (conditionListener != null) {
                conditionListener!!.onIdentifyChanged(if (isChecked) 1 else 0)
            }
            carBrandContent!!.setIdentifyData(if (isChecked) 1 else 0)
        }

        setupContentListeners()
    }

    fun setOnFilterClick(onclick: (view: View) -> Unit) {
        filterLayout!!.setOnClickListener { v ->
            onclick(v)
        }
    }


    /**
     * Every panel callback first calls setCurrentView with the tab that is already current.
     * Because that tab is identical to currentView, the call takes the toggle branch, hides the
     * container and clears the selection before the result is reported.
     */
    private fun setupContentListeners() {
        carSortContent!!.setOnSortSelect { item ->
            if (currentView != null) {
                setCurrentView(currentView)
            }
            sortView!!.text = item.sortName
            EventTracker.trackEvent(context, "742_carC2C_paixu", item.sortName)
            if (conditionListener != null) {
                // The sort result passes an empty second argument. The brand and series results
                // instead repeat the name in both text positions.
                conditionListener!!.onSortChanged(NormalRange("sortType", "", item.sortType))
            }
        }
        carBrandContent!!.setSelectionListener(object : CarBrandView.OnSelectionListener {
            override fun onUnlimitedSelected() {
                if (currentView != null) {
                    setCurrentView(currentView)
                }
                if (conditionListener != null) {
                    conditionListener!!.onBrandReset()
                }
            }

            override fun onBrandSelected(brand: CarTypeBrandModel) {
                if (currentView != null) {
                    setCurrentView(currentView)
                }
                if (conditionListener != null) {
                    conditionListener!!.onBrandChanged(NormalRange("brand", brand.name, brand.name))
                }
            }

            override fun onSeriesSelected(brand: CarTypeBrandModel, series: JsonCarSeriesData) {
                if (currentView != null) {
                    setCurrentView(currentView)
                }
                if (conditionListener != null) {
                    conditionListener!!.onBrandSeriesChanged(
                            NormalRange("brand", brand.name, brand.name),
                            NormalRange("series", series.aliasName, series.aliasName))
                }
            }
        })
        carPriceContent!!.setListener(object : PriceRangeView.OnRangeSelectListener {
            override fun onRangeSelected(range: NormalRange) {
                if (currentView != null) {
                    setCurrentView(currentView)
                }
                if (conditionListener != null) {
                    conditionListener!!.onPriceChanged(range)
                }
            }
        })
    }

    /**
     * Fires onContentShown and then replaces whatever panel the container held, so only one panel
     * is ever inside it. Switching straight from one tab to another goes through here without
     * calling hideContent, so onContentHidden is not reported in that case.
     */
    private fun setCurrentContentView(view: View) {
        if (contentContainer == null) {
            return
        }
        if (conditionListener != null) {
            conditionListener!!.onContentShown()
        }
        val container = contentContainer!!
        container.removeAllViews()
        container.addView(view)
        val slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.cluct_view_slide_down_in)
        view.startAnimation(slideUpAnimation)
        container.visibility = View.VISIBLE
        // Dim the area around the panel shortly after it starts sliding in
        postDelayed({
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.cluct_condition_outside))
        }, 100)
    }

    /**
     * Starts the slide-out animation, then at once makes the container GONE and clears the dim
     * background set in setCurrentContentView.
     */
    private fun hideContent() {
        if (contentContainer == null) {
            return
        }
        if (conditionListener != null) {
            conditionListener!!.onContentHidden()
        }
        var slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.cluct_view_slide_up_out)
        contentContainer!!.startAnimation(slideUpAnimation)
        contentContainer!!.visibility = View.GONE
        contentContainer!!.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Example: the brand panel is open and the user taps price. The views are not identical, so
     * currentView becomes priceView. Sort and brand are drawn unselected, and price is drawn
     * selected with its panel swapped in. Tapping price again matches currentView, so the content
     * is hidden, currentView becomes null and all three tabs are drawn unselected.
     */
    private fun setCurrentView(view: TextView?) {
        // Hides any soft keyboard attached to this view's window before any panel change.
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(this.windowToken, 0)

        var view1 = view
        if (currentView === view1) {
            hideContent()
            view1 = null
        }
        currentView = view1

        if (currentView === sortView) {
            setSelectedView(sortView!!)
            setCurrentContentView(carSortContent!!)
        } else {
            setUnSelectedView(sortView!!)
        }

        if (currentView === brandView) {
            setSelectedView(brandView!!)
            setCurrentContentView(carBrandContent!!)
        } else {
            setUnSelectedView(brandView!!)
        }

        if (currentView === priceView) {
            setSelectedView(priceView!!)
            setCurrentContentView(carPriceContent!!)
        } else {
            setUnSelectedView(priceView!!)
        }
    }


    /**
     * Marks a tab as open: blue text and an up arrow on its right.
     */
    private fun setSelectedView(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.cluct_condition_blue))
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cluct_svg_condition_up_wrapper, 0)
    }

    /**
     * Marks a tab as closed: gray text and a down arrow on its right.
     */
    private fun setUnSelectedView(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.cluct_text_gray))
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cluct_svg_condition_down_wrapper, 0)
    }


    /**
     * The listener re-sends the current tab, so a tap on the container around the panel closes the
     * open panel. A tap there when no panel is open is consumed and does nothing.
     */
    fun setConditionContentView(frameLayout: FrameLayout) {
        frameLayout.isClickable = true
        frameLayout.setOnClickListener { if (currentView != null) setCurrentView(currentView) }
        this.contentContainer = frameLayout
    }

    /**
     * The list must not be empty, since index 0 is read. The tab label changes only when the first
     * item has a non-empty name. The full list still goes to the sort panel.
     */
    fun setSortList(sortList: List<SortListItem>) {
        sortList[0].sortName.takeUnless {
            it.isNullOrEmpty()
        }?.let {
            sortView!!.text = it
        }
        carSortContent!!.updateSortList(sortList)
    }

    fun setConditionListener(lis: ConditionListener) {
        conditionListener = lis
    }

    /**
     * Every panel choice arrives here after its panel has closed. onContentShown fires on each
     * panel display, including a switch between tabs, while onContentHidden fires only when the
     * container is hidden.
     */
    interface ConditionListener {
        fun onSortChanged(range: NormalRange)
        fun onBrandReset()
        fun onBrandChanged(range: NormalRange)
        fun onBrandSeriesChanged(brand: NormalRange, series: NormalRange)
        fun onPriceChanged(range: NormalRange)
        fun onIdentifyChanged(identify: Int)
        fun onContentShown()
        fun onContentHidden()
    }
}
