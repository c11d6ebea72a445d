package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CarTypeHotBrandModel
import cn.branonex.baojia.utils.ImageUtils
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 车型选择-热门品牌：一行五个
 */
class CarHotBrandItemViewProvider(private val onBrandSelected: (CarTypeHotBrandModel) -> Unit) :
    ItemProvider<CarHotBrandItemViewProvider.HotBrandList, CarHotBrandItemViewProvider.ViewHolder>() {

    /** 热门品牌列表作为一行 */
    data class HotBrandList(val brands: List<CarTypeHotBrandModel>)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.hot_brand_container)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ViewUtilsKt.inflate(parent, R.layout.bj_row_subsidy_hot_brand, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, hot: HotBrandList) {
        holder.container.removeAllViews()
        hot.brands.take(5).forEach { brand ->
            val item = ViewUtilsKt.inflate(holder.container, R.layout.bj_item_subsidy_hot_brand, false)
            item.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            ImageUtils.loadImage(item.findViewById<ImageView>(R.id.brand_img), brand.logo)
            item.findViewById<TextView>(R.id.brand_name).text = brand.name
            item.setOnClickListener { onBrandSelected(brand) }
            holder.container.addView(item)
        }
    }
}
