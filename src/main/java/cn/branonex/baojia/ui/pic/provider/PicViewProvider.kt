/*
 * Binds the car picture cells of a multitype list. Each cell is sized to a third of the screen
 * width, and its image is loaded through ImageLoader after the size placeholder in the URL is
 * filled in. The click action depends on the data. When the flag is set and there are more than
 * nine pictures, the cell shows a "show more" label, and a click marks the model as expanded and
 * calls the callback given to the constructor. Otherwise a click opens the photo viewer at the
 * picture's position.
 */
package cn.branonex.baojia.ui.pic.provider

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.ui.CarShowNewPhotoActivity
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clutils.util.DeviceInfo

class PicViewProvider(loadMoreOnclick: (View) -> Unit) : ItemProvider<CarTypePicData, PicViewProvider.ViewHolder>() {
    /**
     * Called from the expand click with the clicked view.
     */
    val loadMoreOnClick = loadMoreOnclick

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bj_widget_pic_car_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Holds the picture, its clickable layout and the "show more" label.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picImageView = itemView.findViewById<View>(R.id.bj_car_pic_item) as ImageView
        val clickView = itemView.findViewById<View>(R.id.bj_car_pic_item_layout)
        val tvMoreView = itemView.findViewById<TextView>(R.id.tv_more)
    }

    override fun onBindViewHolder(infoHolder: ViewHolder, pm: CarTypePicData) {
        val model = pm.picModel
        // Both branches reset visibility, selection and listener because a recycled holder keeps
        // them from its previous bind. For example, 12 pictures with the flag set give a label
        // ending "3张 >" (12 − 9).
        if (pm.flag && pm.picModels.size > 9) {
            infoHolder.tvMoreView.visibility = View.VISIBLE
            infoHolder.clickView.isSelected = true
            infoHolder.tvMoreView.text = "展开更多\n${pm.picModels.size - 9}张 >"
            infoHolder.clickView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    pm.carTypePicModel.isShowMore = true
                    loadMoreOnClick(it)
                    // The label and selection are cleared on this holder right away, without
                    // waiting for a rebind.
                    infoHolder.tvMoreView.visibility = View.GONE
                    infoHolder.clickView.isSelected = false
                }
            })
        } else {
            infoHolder.tvMoreView.visibility = View.GONE
            infoHolder.clickView.isSelected = false
            infoHolder.clickView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // The lists are copied into new ArrayLists, and a null commonModels becomes an
                    // empty list.
                    CarShowNewPhotoActivity.start(it.context, ArrayList(pm.picModels), model.postion, ArrayList(pm.commonModels.orEmpty()))
                }
            })
        }

        // On a 1080‑pixel‑wide screen this gives a 360×360 cell; integer division drops any
        // remainder.
        val size = DeviceInfo.getScreenWidth(infoHolder.picImageView.context) / 3
        var layoutParams = infoHolder.itemView.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        infoHolder.itemView.layoutParams = layoutParams

        formatUrl(model.url, model.low_size)?.run {
            ImageLoader.displayImage(infoHolder.picImageView.context, ImageRequest.ImageRequestBuilder()
                    .url(this)
                    .placeholder(placeholderDrawable)
                    .into(infoHolder.picImageView)
                    .build()
            )
        }
    }

    private fun formatUrl(url: String?, lowSize: String?): String? {
        // For example, "a_{0}.jpg" with "240" becomes "a_240.jpg". A null url returns null, so the
        // load in onBindViewHolder is skipped.
        if (url != null && url.contains("{0}") && lowSize != null && !TextUtils.isEmpty(lowSize)) {
            return url.replace("{0}", lowSize)
        }
        return url
    }

    /**
     * One drawable instance is shared by every bind of this provider.
     */
    private var placeholderDrawable = ColorDrawable(0xffe9e9e9.toInt())

}
