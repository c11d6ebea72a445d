package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.JsonCarSeriesData
import cn.branonex.baojia.utils.ImageUtils
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 车型选择-车系行（图片、名称、经销商报价）
 */
class CarSeriesRowItemViewProvider(private val onSeriesSelected: (JsonCarSeriesData) -> Unit) :
    ItemProvider<JsonCarSeriesData, CarSeriesRowItemViewProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picture: ImageView = itemView.findViewById(R.id.series_img)
        val name: TextView = itemView.findViewById(R.id.series_name)
        val price: TextView = itemView.findViewById(R.id.series_price)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ViewUtilsKt.inflate(parent, R.layout.bj_row_subsidy_series_item, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, series: JsonCarSeriesData) {
        ImageUtils.loadImage(holder.picture, series.coverPhoto ?: series.picture)
        holder.name.text = series.aliasName
        holder.price.text = series.dealerPrice
        holder.itemView.setOnClickListener { onSeriesSelected(series) }
    }
}
