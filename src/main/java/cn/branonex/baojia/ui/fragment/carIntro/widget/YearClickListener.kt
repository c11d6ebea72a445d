/*
 * Moves the year selection of a CarTypeClassifyView to the tapped tab. The tab at the view's old
 * selectedIndex goes back to cl_666_color text, regular weight and unselected. The tapped tab gets
 * cl_333_color, bold and selected. selectedIndex is then updated, the year string goes to the
 * callback, and the tab text is logged.
 */
package cn.branonex.baojia.ui.fragment.carIntro.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.baojia.R
import cn.branonex.baojia.stats.EventLogger

internal class YearClickListener(private val yearText: TextView,
                                 private val index: Int,
                                 private val value: String,
                                 private val carView: CarTypeClassifyView,
                                 private val inflater: LayoutInflater,
                                 private val indexRef: Int,
                                 private val clickListener: Function1<String, Unit>)
    : View.OnClickListener {

    override fun onClick(view: View) {
        val layout = carView.cateView.getChildAt(carView.selectedIndex) as LinearLayout
        val childAt1 = layout.getChildAt(0)
        val textView = childAt1 as TextView
        val childAt2 = layout.getChildAt(1)
        textView.setTextColor(carView.cateView.resources.getColor(R.color.cl_666_color))
        textView.paint.isFakeBoldText = false
        textView.isSelected = false
        // getChildAt returns null when the tab has no second child, so the safe call then skips
        // hiding it.
        childAt2?.visibility = View.GONE

        yearText.setTextColor(carView.cateView.resources.getColor(R.color.cl_333_color))
        yearText.paint.isFakeBoldText = true
        yearText.isSelected = true
        carView.selectedIndex = index
        clickListener.invoke(value)
        EventLogger.logEventWithValue(view.context, "", "${yearText.text}")

    }
}
