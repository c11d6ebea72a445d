package cn.branonex.baojia.ui.fragment.carIntro.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.SeriesDetail
import cn.branonex.baojia.ui.CarInfoMainActivity
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

/**
 * A competing series on the series page: its picture, name and price; a click opens its page.
 */
class CompareCarTypeViewProvider :
    ItemProvider<CompareCarTypeViewProvider.CompareCarTypeItem, CompareCarTypeViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.bj_row_car_intro_compare_series, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: CompareCarTypeItem) {
        holder ?: return
        val series = item.series
        holder.nameView.text = series.aliasName
        holder.priceView.text = series.market_attribute?.dealer_price
        ImageLoader.displayImage(holder.imageView.context, ImageRequest.ImageRequestBuilder()
            .url(series.coverPhoto).centerCrop().into(holder.imageView).build())
        holder.itemView.setOnClickListener {
            CarInfoMainActivity.start(it.context, series.aliasName, series.serialID, null, null, null)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.bj_compare_series_img)
        val nameView: TextView = itemView.findViewById(R.id.bj_compare_series_name)
        val priceView: TextView = itemView.findViewById(R.id.bj_compare_series_price)
    }

    class CompareCarTypeItem(val series: SeriesDetail)
}
