package cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.EvCarSeriesModel
import cn.branonex.baojia.ui.CarInfoMainActivity
import cn.branonex.baojia.utils.UrlRouter
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

/**
 * A new-energy series: picture, name and guide price; a tap opens its link, else its page.
 */
class EvNormalFilterViewProvider : ItemProvider<EvCarSeriesModel, EvNormalFilterViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.bj_row_car_intro_compare_series, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: EvCarSeriesModel) {
        holder ?: return
        holder.nameView.text = item.series_name
        holder.priceView.text = item.guidance_price
        ImageLoader.displayImage(holder.imageView.context, ImageRequest.ImageRequestBuilder()
            .url(item.series_thumbnail).into(holder.imageView).build())
        holder.itemView.setOnClickListener {
            if (!TextUtils.isEmpty(item.jump_url)) {
                UrlRouter.openUrl(it.context, item.jump_url, null)
            } else {
                CarInfoMainActivity.start(it.context, item.series_name, item.series_id, null, "newenergy", null)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.bj_compare_series_img)
        val nameView: TextView = itemView.findViewById(R.id.bj_compare_series_name)
        val priceView: TextView = itemView.findViewById(R.id.bj_compare_series_price)
    }
}
