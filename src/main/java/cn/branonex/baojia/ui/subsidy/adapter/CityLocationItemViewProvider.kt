package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CityModel
import cn.branonex.baojia.model.car.LocationData
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 城市列表-定位城市：code "-2" 定位中（不可点），"-1" 定位失败（点击重新定位），其余点击选中该城市
 */
class CityLocationItemViewProvider(
    private val onCitySelected: (CityModel) -> Unit,
    private val onLoading: () -> Unit
) : ItemProvider<LocationData, CityLocationItemViewProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val city: TextView = itemView.findViewById(R.id.city_name)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ViewUtilsKt.inflate(parent, R.layout.bj_row_city_list_location, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, location: LocationData) {
        val city = location.data
        holder.city.text = city.cityName
        when (city.cityCode) {
            "-2" -> holder.itemView.setOnClickListener(null)
            "-1" -> holder.itemView.setOnClickListener { onLoading() }
            else -> holder.itemView.setOnClickListener { onCitySelected(city) }
        }
    }
}
