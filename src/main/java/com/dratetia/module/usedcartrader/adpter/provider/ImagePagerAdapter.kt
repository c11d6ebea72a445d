/*
 * Shows the images of one car, one page each, center-cropped to fill the page. A page's view is
 * created when the pager asks for it and removed when the pager destroys it. Tapping a page opens
 * ImageShowActivity at that image and logs an event.
 */
package com.dratetia.module.usedcartrader.adpter.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.dratetia.module.usedcartrader.model.ImagesBean
import com.dratetia.module.usedcartrader.model.UsedCarDetailModel
import com.dratetia.module.usedcartrader.ui.activity.ImageShowActivity
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.utils.show

class ImagePagerAdapter(
    var data: UsedCarDetailModel
) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The object returned for each page is the view itself, so matching is by identity.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = createImageView(container, position)
        return imageView;
    }

    fun createImageView(container: ViewGroup, position: Int): View {
        val imageView = AppCompatImageView(container.getContext())
        // The url is null when the images list is null or has no url at that position, and it is
        // passed to show as is.
        imageView.show(data.images?.get(position)?.url)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The view is added to the container here, as PagerAdapter requires of instantiateItem.
        container.addView(imageView)

        imageView.setOnClickListener {
            openImageViewer(it.context, data, position)
        }
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int {
        // A null image list gives zero pages.
        return data.images?.size ?: 0
    }

    private fun openImageViewer(context: Context, model: UsedCarDetailModel, position: Int) {
        val uriBuilder = model.images
        if (uriBuilder != null) {
            // The cast requires images to be an ArrayList at runtime; position lets the viewer
            // open on the tapped image.
            ImageShowActivity.launcher.start(context, uriBuilder as ArrayList<ImagesBean>, model, position);
            EventTracker.trackEvent(
                context, "726_carC2C_carinfo_pic_top",
                "图片顶部点击_${model.partner_id}_${model.partner_car_id}"
            )
        }
    }
}
