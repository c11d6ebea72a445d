/*
 * Supplies the multitype list row that shows a horizontal strip of category tabs.
 * onCreateViewHolder inflates the row and sets needsBind. onBindViewHolder then fills the row's
 * LinearLayout with one tab per string in CategoryData, selects the first tab and gives each tab a
 * CategoryClickListener. selectedIndex and clickCallback live on the provider and are shared with
 * those listeners, so clickCallback must be assigned before any tab is tapped.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 分类
 */
class ClassifyViewProvider :
        ItemProvider<ClassifyViewProvider.CategoryData, RecyclerView.ViewHolder>() {
    /**
     * Set by inflateHolder and cleared by the first bind after it, so later binds return early and
     * leave the existing tabs and their selection untouched until another holder is inflated.
     */
    private var needsBind = false
    internal var selectedIndex = 0
    internal lateinit var clickCallback: Function1<String, Unit>

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: CategoryData) {
        bindCategories(holder as ViewHolder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, parent)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder
    {
        val itemView = ViewUtilsKt.inflate(parent, R.layout.bj_row_category_item, false)
        needsBind = true
        return ViewHolder(itemView)
    }

    protected fun bindCategories(holder: ViewHolder, cls: CategoryData) {
        if (!needsBind) {
            return
        }
        needsBind = false
        val categores = cls.categories
        // Removes tabs from an earlier build so a rebuild never duplicates them.
        holder.cateView.removeAllViews()
        var i = 0
        val inflater = holder.cateView.context.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (value in categores) {
            val layout = inflater.inflate(R.layout.bj_tab_car_type_layout_new, null)
            val tv = layout.findViewById<View>(R.id.tv_tab) as TextView
            val ll = layout.findViewById<View>(R.id.ll_tab) as LinearLayout
            tv.tag = value
            val position = i
            tv.text = if (i == 0) value else String.format("", value)
            tv.setTextColor(holder.cateView.context.
                resources.getColor(R.color.cl_666_color))
            // Each listener gets this tab's position, so tapping the third tab (position 2) sets
            // selectedIndex to 2.
            ll.setOnClickListener(CategoryClickListener(tv, position, value, this,
                    inflater, i, holder))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // The first tab gets a small left margin and starts selected, so selectedIndex is 0
            // after every rebuild. An empty list leaves cateView empty and selectedIndex
            // unchanged.
            if (i == 0) {
                params.leftMargin = DensityUtils.dpToPx(5f)
                tv.setTextColor(holder.cateView.resources.getColor(R.color.cl_333_color))
                tv.isSelected = true
                selectedIndex = position
            }
            holder.cateView.addView(layout, params)
            i++
        }

    }

    class CategoryData {
        lateinit var categories: List<String>
    }


    class ViewHolder : RecyclerView.ViewHolder {
        val cateView : LinearLayout

        constructor(itemView: View) : super(itemView) {
            cateView = itemView.findViewById<LinearLayout>(R.id.bj_carinfo_introduction_cate)
        }
    }

}
