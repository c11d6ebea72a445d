/*
 * Handles a tap on one category tab built by ClassifyViewProvider. It resets the tab at the
 * provider's selectedIndex, marks the tapped tab as selected and stores its index back in the
 * provider. It then passes the tab's string to the provider's clickCallback and logs the tab text.
 * selectedIndex is state shared with the provider, so it must point at an existing child of
 * holder.cateView when a click arrives.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.baojia.R
import cn.branonex.baojia.stats.EventLogger

internal class CategoryClickListener(private val yearText: TextView,
                                     private val index: Int,
                                     private val value: String,
                                     private val provider: ClassifyViewProvider,
                                     private val inflater: LayoutInflater,
                                     private val indexRef: Int,
                                     private val holder : ClassifyViewProvider.ViewHolder)
    : View.OnClickListener {

    override fun onClick(view: View) {
        // The cast assumes each tab root is a LinearLayout whose first child is the tab's
        // TextView, as the provider inflates them.
        val layout = holder.cateView.getChildAt(provider.selectedIndex) as LinearLayout
        val childAt1 = layout.getChildAt(0)
        val textView = childAt1 as TextView
        val childAt2 = layout.getChildAt(1)
        textView.setTextColor(holder.cateView.resources.getColor(R.color.cl_666_color))
        textView.paint.isFakeBoldText = false
        textView.isSelected = false
        childAt2?.visibility = View.GONE

        yearText.setTextColor(holder.cateView.resources.getColor(R.color.cl_333_color))
        yearText.paint.isFakeBoldText = true
        yearText.isSelected = true
        provider.selectedIndex = index
        provider.clickCallback.invoke((value))
        EventLogger.logEventWithValue(view.context, "", "${yearText.text}")

    }
}
