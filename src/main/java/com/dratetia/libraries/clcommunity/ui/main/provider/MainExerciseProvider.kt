/*
 * Shows a MainExerciseModel as a banner carousel row in a multitype RecyclerView list. The row has
 * an auto-scrolling MyViewPager and a page indicator. Binding builds the pager adapter once per
 * holder and only swaps its items on later binds. The source string given to the constructor is
 * passed to each MyExercisePagerAdapter it creates.
 */
package com.dratetia.libraries.clcommunity.ui.main.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.flag.MainExerciseModel
import com.dratetia.libraries.clcommunity.ui.main.adapter.MyExercisePagerAdapter
import com.dratetia.libraries.clcommunity.utils.dpToPxInt
import com.dratetia.libraries.clcommunity.widget.MyViewPager
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.viewpagerindicator.InfiniteIconPageIndicator

class MainExerciseProvider(private val source: String = "384_homepage") : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * The unchecked casts throw ClassCastException if this provider is bound to a holder or item
     * of another type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        bindViewHolder(holder as ViewHolder, o as MainExerciseModel)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, group)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.clcom_main_exercise, parent, false)
        return ViewHolder(itemView)
    }

    protected fun bindViewHolder(holder: ViewHolder, c: MainExerciseModel) {
        // A null adapter marks a holder that has never been bound. Only then is the 125dp height
        // set and the adapter created, so recycled holders keep theirs and just receive new items.
        holder.viewPager.adapter ?: run {
            holder.viewPager.layoutParams = holder.viewPager.layoutParams.apply {
                height = dpToPxInt(125)
            }
            holder.viewPager.adapter = MyExercisePagerAdapter(source)
        }
        (holder.viewPager.adapter as MyExercisePagerAdapter).setItems(c.activity)
        // After the items change, the indicator is reattached and the auto-scroll is stopped. The
        // indicator is refreshed before scrolling restarts, so it counts the new pages.
        holder.viewPager.setScrollDurationFactor(2.0)
        holder.indicator.setViewPager(holder.viewPager)
        holder.viewPager.stopAutoScroll()
        holder.indicator.notifyDataSetChanged()
        holder.viewPager.startAutoScroll()
        // A null activity list counts as 0. For example, 0 or 1 item hides the indicator and 3
        // items show it.
        holder.indicator.visibility = if ((c.activity?.size ?: 0) > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val viewPager: MyViewPager = view.findViewById(R.id.viewpager)
        val indicator: InfiniteIconPageIndicator = view.findViewById(R.id.icon_indicator)
    }
}
