package cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.model.RankCarInfo
import cn.branonex.baojia.ui.CarInfoMainActivity
import cn.branonex.baojia.utils.UrlRouter
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

/**
 * A series of the new-energy filter result: picture, name and guide price; a tap opens its link,
 * else its page.
 */
class EvFilterItemViewProvider : ItemProvider<EvFilterItemViewProvider.EvFilterItem, EvFilterItemViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.bj_row_car_intro_compare_series, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: EvFilterItem) {
        holder ?: return
        val car = item.car
        holder.nameView.text = car.series_name
        holder.priceView.text = car.guidance_price
        ImageLoader.displayImage(holder.imageView.context, ImageRequest.ImageRequestBuilder()
            .url(car.series_thumbnail).into(holder.imageView).build())
        holder.itemView.setOnClickListener {
            if (!TextUtils.isEmpty(car.jump_url)) {
                UrlRouter.openUrl(it.context, car.jump_url, null)
            } else {
                CarInfoMainActivity.start(it.context, car.series_name, car.series_id, null, "newenergy", null)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.bj_compare_series_img)
        val nameView: TextView = itemView.findViewById(R.id.bj_compare_series_name)
        val priceView: TextView = itemView.findViewById(R.id.bj_compare_series_price)
    }

    class EvFilterItem(val car: RankCarInfo)
}
