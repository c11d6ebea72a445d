/*
 * Builds and binds the rows that show category titles in a multi-type list. onCreateViewHolder
 * makes a plain AppCompatTextView in code, with no layout file, styled from the title color and
 * size resources. onBindViewHolder casts each item to CategoryTitleModel and writes its title into
 * that view.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.violationqueryverycool.R

import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DensityUtils

class ServiceItemBinder : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        // Every item routed to this provider must be a CategoryTitleModel; any other type throws
        // ClassCastException here.
        bind(holder, o as CategoryTitleModel)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val textView = AppCompatTextView(parent.context)
        val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 16dp converted to pixels, used as left and right margins only, so the row has no
        // vertical margin.
        val p = DensityUtils.dpToPx(16f)
        lp.setMargins(p, 0, p, 0)
        textView.layoutParams = lp
        textView.setTextColor(ResourcesCompat.getColor(parent.resources, R.color.cl_title_color, null))
        // getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.resources.getDimension(R.dimen.cl_title_size))

        return object :RecyclerView.ViewHolder(textView){}
    }

    protected fun bind(holder: RecyclerView.ViewHolder, c: CategoryTitleModel) {
        // The cast holds because every holder from onCreateViewHolder wraps a TextView as its
        // itemView.
        val textView = holder.itemView as TextView
        textView.text = c.title
    }
}
