package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CarTypeIcon
import cn.branonex.baojia.utils.ImageUtils
import cn.branonex.baojia.utils.UrlRouter
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 车型选择-分类图标：一行排开，点击打开图标的链接
 */
class CarIconViewProvider : ItemProvider<CarTypeIcon, CarIconViewProvider.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.hot_brand_container)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ViewUtilsKt.inflate(parent, R.layout.bj_row_subsidy_hot_brand, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, icons: CarTypeIcon) {
        holder.container.removeAllViews()
        icons.typeIcon?.forEach { icon ->
            val item = ViewUtilsKt.inflate(holder.container, R.layout.bj_item_subsidy_hot_brand, false)
            item.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            ImageUtils.loadImage(item.findViewById<ImageView>(R.id.brand_img), icon.img)
            item.findViewById<TextView>(R.id.brand_name).text = icon.title
            item.setOnClickListener { UrlRouter.openUrl(it.context, icon.link, null) }
            holder.container.addView(item)
        }
    }
}
