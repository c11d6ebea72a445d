/*
 * Builds a standalone year-tab strip that starts hidden. Each constructor inflates the category
 * row layout into this FrameLayout and keeps its inner LinearLayout. populateYears then shows the
 * view, adds one tab per year, selects the first and gives each tab a YearClickListener. Those
 * listeners read and update selectedIndex and forward the chosen year to the caller's callback.
 * populateYears takes effect only once per instance.
 */
package cn.branonex.baojia.ui.fragment.carIntro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.baojia.R
import com.dratetia.support.clutils.util.DensityUtils

/**
 * Desc 年款view
 */
class CarTypeClassifyView :FrameLayout {



    /**
     * Holds the tab views. YearClickListener indexes into it with selectedIndex, so the child
     * order must match the tab positions.
     */
    internal val cateView: LinearLayout

    internal var selectedIndex = 0
    /**
     * Guards populateYears, so a second call changes nothing, even with a different list.
     */
    private var populated = false

    constructor(context: Context) : super(context) {
        // Stays GONE until populateYears runs, so an unpopulated strip takes no layout space.
        visibility = View.GONE
        val view = LayoutInflater.from(context).inflate(R.layout.bj_row_category_item, this, true)
        cateView = view.findViewById<View>(R.id.bj_carinfo_introduction_cate) as LinearLayout
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
        val view = LayoutInflater.from(context).inflate(R.layout.bj_row_category_item, this, true)
        cateView = view.findViewById<View>(R.id.bj_carinfo_introduction_cate) as LinearLayout

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        visibility = View.GONE
        val view = LayoutInflater.from(context).inflate(R.layout.bj_row_category_item, this, true)
        cateView = view.findViewById<View>(R.id.bj_carinfo_introduction_cate) as LinearLayout

    }


    fun populateYears(years: List<String>, clickListener: Function1<String, Unit>) {
        if (populated) {
            return
        }
        populated = true

        visibility = View.VISIBLE
        cateView.removeAllViews()
        var i = 0
        val inflater = cateView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (value in years) {
            val layout = inflater.inflate(R.layout.bj_tab_car_type_layout_new, null)
            val tv = layout.findViewById<View>(R.id.tv_tab) as TextView
            val ll = layout.findViewById<View>(R.id.ll_tab) as LinearLayout
            tv.tag = value
            val position = i
            tv.text = String.format("", value)
            tv.setTextColor(cateView.context.resources.getColor(R.color.cl_666_color))
            tv.paint.isFakeBoldText = false
            ll.setOnClickListener(YearClickListener(tv,
                    position, value, this, inflater, i, clickListener))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The first tab starts with cl_333_color text, bold and selected, the same look
            // YearClickListener gives a tapped tab. With an empty list the strip is shown but
            // holds no tabs.
            if (i == 0) {
                params.leftMargin = DensityUtils.dpToPx(5f)
                tv.setTextColor(cateView.resources.getColor(R.color.cl_333_color))
                tv.paint.isFakeBoldText = true
                tv.isSelected = true
                selectedIndex = position
            }
            cateView.addView(layout, params)
            i++
        }
    }



}
