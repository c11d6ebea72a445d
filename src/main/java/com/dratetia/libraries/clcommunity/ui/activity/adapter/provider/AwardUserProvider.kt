/*
 * Shows each user as a 40dp avatar in a multitype list. onCreateViewHolder builds a bare ImageView
 * as the whole item view, and onBindViewHolder casts the holder and item, then loads the avatar
 * URL into that view. Tapping the avatar opens that user's page through AwardUserClickListener.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.utils.dpToPxInt
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.image.ImageLoader

class AwardUserProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // These casts throw ClassCastException if this provider is registered for items that are
        // not UserInfo.
        holder as UserHolder
        item as UserInfo
        bindUser(holder, item)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createUserHolder(layoutInflater, parent)
    }

    protected fun createUserHolder(layoutInflater: LayoutInflater, parent: ViewGroup): UserHolder {
        val imageView = ImageView(parent.context).apply {
            // The size is set as RecyclerView.LayoutParams because this ImageView is the item's
            // root view.
            layoutParams = RecyclerView.LayoutParams(dpToPxInt(40), dpToPxInt(40))
        }
        return UserHolder(imageView)
    }

    protected fun bindUser(holder: UserHolder, item: UserInfo) {
        // This cast only holds because createUserHolder makes the item view itself an ImageView.
        val imageView = holder.itemView as ImageView
        val context = imageView.context
        val requestBuilder = ImageRequest.ImageRequestBuilder().into(imageView)
                .url(item.avatar)
                .dontAnimate()
        ImageLoader.load(context, requestBuilder.defaultOptions().build())
        // The listener is replaced on every bind, so a recycled holder opens the user it currently
        // shows.
        holder.itemView.setOnClickListener(AwardUserClickListener(item))
    }

    class UserHolder(itemView: View) : BaseHolder(itemView)
}
