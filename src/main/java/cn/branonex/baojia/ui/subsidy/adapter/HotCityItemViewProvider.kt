package cn.branonex.baojia.ui.subsidy.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CityModel
import cn.branonex.baojia.model.car.JsonHotCityData
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 城市列表-热门城市：两行，每行四个
 */
class HotCityItemViewProvider(private val onCitySelected: (CityModel) -> Unit) :
    ItemProvider<JsonHotCityData, HotCityItemViewProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val row1: LinearLayout = itemView.findViewById(R.id.layout_row1)
        val row2: LinearLayout = itemView.findViewById(R.id.layout_row2)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ViewUtilsKt.inflate(parent, R.layout.bj_row_city_list_hot, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, hot: JsonHotCityData) {
        holder.row1.removeAllViews()
        holder.row2.removeAllViews()
        hot.dataList?.take(8)?.forEachIndexed { index, city ->
            val textView = TextView(holder.itemView.context)
            val params = LinearLayout.LayoutParams(0, DensityUtils.dpToPx(32f), 1f)
            val margin = DensityUtils.dpToPx(5f)
            params.setMargins(margin, 0, margin, 0)
            textView.layoutParams = params
            textView.gravity = Gravity.CENTER
            textView.setBackgroundResource(R.drawable.bj_bg_city_list_hot_item)
            textView.setTextColor(0xFF333333.toInt())
            textView.textSize = 14f
            textView.text = city.cityName
            textView.setOnClickListener { onCitySelected(city) }
            (if (index < 4) holder.row1 else holder.row2).addView(textView)
        }
    }
}
