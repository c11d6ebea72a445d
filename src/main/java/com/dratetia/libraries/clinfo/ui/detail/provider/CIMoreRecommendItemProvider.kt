/*
 * Shows one "more recommend" row for an EmptyInfoItem: the row has a cover image and a title, and
 * tapping it opens the item's page. Each bind fills the cover with the first image and sets the
 * title. It also attaches a new click listener that captures both the holder and the model. On
 * click, the listener first registers an exit shared-element callback on the hosting activity. It
 * then builds the target URL and asks the AppCourierClient module to open it, with a scene
 * transition that animates the cover view.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 资讯 - 更多推荐 列表 Item
 */
class CIMoreRecommendItemProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
        // Both casts are unchecked, so this provider must only be registered for EmptyInfoItem
        // models and given holders it created itself; anything else throws ClassCastException.
        bindItem(holder as ViewHolder, model as EmptyInfoItem)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, parent)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.clinfo_row_recommend_topic_item, parent, false)
        return ViewHolder(root)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun bindItem(holder: ViewHolder, model: EmptyInfoItem) {
        // A new listener is created on every bind, so a recycled holder always opens the model it
        // currently shows.
        holder.itemView.setOnClickListener(MoreRecommendClickListener(holder, model))
        if (model.imgs?.isNotEmpty() == true) {
            // Only the first image is shown; with a null or empty list the cover is cleared.
            holder.cover.setImageURI(model.imgs!![0])
        } else {
            // The cast to String? picks the String overload of setImageURI, and passing null
            // clears any image left over from a recycled row.
            holder.cover.setImageURI(null as String?)
        }
        holder.title.text = model.title
    }

    /**
     * 列表Item ViewHolder
     */
    class ViewHolder(itemView: View) : BaseHolder(itemView) {
        val cover: SimpleDraweeView = itemView.findViewById(R.id.iv_bg)
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }

    /**
     * 点击事件
     */
    private class MoreRecommendClickListener(val holder: ViewHolder, val model: EmptyInfoItem) : View.OnClickListener {

        override fun onClick(v: View) {
            //共享元素转场结束后让图片重新可见
            if ((v.context) is Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This replaces any exit callback already set on the activity, and it is
                    // registered again on every click.
                    ActivityCompat.setExitSharedElementCallback(v.context as Activity, object : SharedElementCallback() {
                        override fun onSharedElementEnd(sharedElementNames: MutableList<String>?, sharedElements: MutableList<View>?, sharedElementSnapshots: MutableList<View>?) {
                            super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
                            for (view in sharedElements!!) {
                                if (view is SimpleDraweeView) {
                                    view.visibility = View.VISIBLE
                                }
                            }
                        }
                    })
                }
            }
            // makeSceneTransitionAnimation needs an Activity, so the item view's context is cast
            // to one directly.
            val activity = holder.itemView.context as Activity
            //在链接后附上首张图片地址
            val url = "${model.src_url}&imgUrl=${model.imgs?.firstOrNull()}"
            // getModule can return null, and then the safe call below is skipped and nothing
            // opens.
            val client = CourierManager.getInstance().getModule(AppCourierClient::class.java)
            // The cover is paired with the transition name from clinfo_qreading_transition, so the
            // opened page must use the same name for the shared-element animation to match.
            client?.openUrl(v.context, url, "", ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.cover,
                    activity.resources.getString(R.string.clinfo_qreading_transition)).toBundle())
        }

    }

}
