package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CarTypeBrandModel
import cn.branonex.baojia.utils.ImageUtils
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 车型选择-品牌行
 */
class CarBrandRowItemViewProvider(private val onBrandSelected: (CarTypeBrandModel) -> Unit) :
    ItemProvider<CarTypeBrandModel, CarBrandRowItemViewProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logo: ImageView = itemView.findViewById(R.id.brand_img)
        val name: TextView = itemView.findViewById(R.id.brand_name)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ViewUtilsKt.inflate(parent, R.layout.bj_row_brand_item, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, brand: CarTypeBrandModel) {
        ImageUtils.loadImage(holder.logo, brand.photo)
        holder.name.text = brand.name
        holder.itemView.setOnClickListener { onBrandSelected(brand) }
    }
}
