package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CityModel
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 城市列表-城市行
 */
class CityRowItemViewProvider(private val onCitySelected: (CityModel) -> Unit) :
    ItemProvider<CityModel, CityRowItemViewProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ViewUtilsKt.inflate(parent, R.layout.bj_row_city_list_item, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, city: CityModel) {
        (holder.itemView as TextView).text = city.cityName
        holder.itemView.setOnClickListener { onCitySelected(city) }
    }
}
