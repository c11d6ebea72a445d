/*
 * Fills one list item with a row of tool entries that are loaded off the main thread. On bind, if
 * no load has run yet, a pool thread fetches the list from ToolsBoxManager.refresh and sets
 * loading. It then posts the list to the main thread, where addOperateItems rebuilds
 * operateLayout. bindOperateItem draws each entry's title, colour, badge and icon. While binding,
 * operateCount counts entries flagged new, and clicks lower it and push it to the tab badge.
 * clearLoading must be called before a later bind will fetch again.
 */
package com.dratetia.module.usedcartrader.adpter.provider

import android.content.Context
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt
import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.courier.UsedCarTraderCourierServer
import com.dratetia.module.usedcartrader.model.EmptyBean
import com.dratetia.module.usedcartrader.utils.BadgeHelper
import com.dratetia.module.usedcartrader.utils.CourierHelper
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.utils.QueryViolationsChannel
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clutils.imageurl.ImageSize
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder
import com.dratetia.support.download.entity.DownloadInfo
import com.dratetia.support.download.DownloadManager
import com.dratetia.support.download.listener.EmptyDownloadListener
import com.dratetia.support.toolsbox.ToolsBoxManager
import com.dratetia.support.toolsbox.ToolsBoxModel
import java.io.File

class BoxClassProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * Main-thread handler: the fetched list is handed back through it because views may only be
     * changed on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val executor by lazy { AsyncTask.THREAD_POOL_EXECUTOR }
    /**
     * Set on the worker thread only after refresh returns, so a bind that arrives while a fetch is
     * still running starts another fetch.
     */
    private var loading = false
    /**
     * Number of entries with isNew == 1 found during the latest rebuild; it is reset in
     * addOperateItems and raised in bindOperateItem.
     */
    private var operateCount = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, group)
    }

    /**
     * Lets the next bindData call start a fresh fetch and rebuild.
     */
    fun clearLoading() {
        loading = false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        // Both casts assume this provider only gets EmptyBean items and its own holders; any other
        // type throws ClassCastException.
        bindData(holder as BoxClassViewHolder, data as EmptyBean)
    }


    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BoxClassViewHolder {
        val view = inflater.inflate(R.layout.cluct_box_item, parent, false)
        return BoxClassViewHolder(view)
    }

    /**
     * The item is not read: the row's content comes entirely from ToolsBoxManager.
     */
    protected fun bindData(holder: BoxClassViewHolder, item: EmptyBean) {
        if (!loading) {
            executor.execute(Runnable {
                val list = ToolsBoxManager(ViewUtilsKt.getContext(holder), QueryViolationsChannel()).refresh()
                loading = true
                // addOperateItems inflates and attaches views, so it must run on the main thread.
                handler.post { addOperateItems(list, holder) }
            })
        }
    }

    private fun addOperateItems(list: List<ToolsBoxModel>?, holder: BoxClassViewHolder) {
        // Reset before binding, so the count covers only this list; for example, three new entries
        // leave it at 3.
        operateCount = 0
        if (list == null || list.isEmpty()) {
            // A null or empty list collapses the row to zero height without removing the views
            // already in it.
            holder.operateLayout.layoutParams.height = 0
        } else {
            // Old children are cleared first so that a repeated fetch does not add the entries
            // twice.
            holder.operateLayout.removeAllViews()
            holder.operateLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            for (i in list.indices) {
                val model = list[i]
                val view = LayoutInflater.from(ViewUtilsKt.getContext(holder))
                    .inflate(R.layout.cluct_operate_item, holder.operateLayout, false)
                bindOperateItem(ViewUtilsKt.getContext(holder), model, ToolsShowViewHolder(view))
                view.setOnClickListener {
                    val isNew = model.isNew
                    if (isNew != null && isNew == 1) {
                        // With operateCount at 3, tapping a new entry sets the tab badge to 2.
                        operateCount -= 1
                        CourierHelper.setTabBadge(UsedCarTraderCourierServer.TabName, operateCount)
                    }
                    CourierHelper.openToolsBoxModel(ViewUtilsKt.getContext(holder), model)
                    // The model is saved before the view is rebound, so the rebind draws from the
                    // model after save has run.
                    ToolsBoxManager.save(ViewUtilsKt.getContext(holder), model)
                    bindOperateItem(ViewUtilsKt.getContext(holder), model, ToolsShowViewHolder(view))
                    EventTracker.trackEvent(
                        ViewUtilsKt.getContext(holder), "708_gaojiamaiche", "二手车_" + model.name
                    )
                }
                holder.operateLayout.addView(view)
            }
        }
    }

    /**
     * Draws one entry in three steps: title text and colour, then the badge or corner text, then
     * the icon, which is either a downloaded GIF file or a URL passed to ImageLoader.
     */
    private fun bindOperateItem(context: Context, model: ToolsBoxModel, viewHolder: ToolsShowViewHolder) {
        viewHolder.icon.setVisibility(View.VISIBLE)
        viewHolder.name.setVisibility(View.VISIBLE)
        val titleColor: Int
        // A malformed colour string falls back to dark gray instead of throwing. When no colour
        // is given, the default text colour is applied at the end of the method.
        if (!TextUtils.isEmpty(model.titleColor)) {
            titleColor = try {
                Color.parseColor(model.titleColor)
            } catch (e: Exception) {
                Color.DKGRAY
            }

        } else {
            titleColor = Color.DKGRAY
        }
        val name = ImageLoadUtils.orEmpty(model.name)
        viewHolder.name.setText(name)
        viewHolder.name.setTextColor(titleColor)

        var iconUrl = model.icon

        if (ImageLoadUtils.isUrl(iconUrl)) {
            val lowerIcon = iconUrl!!.toLowerCase()
            // The extension check ignores case, so ".PNG" counts as an image.
            val isImage = lowerIcon.endsWith(".png") || lowerIcon.endsWith(".jpg") || lowerIcon.endsWith(".gif")
            if (!isImage) {
                //如果是surl，进行裁剪
                iconUrl = ImageUrlBuilder.buildSizedUrl(ImageSize(80, 80), iconUrl!!, 0)
            }
        }
        if (TextUtils.isEmpty(iconUrl)) {
            // An entry with no icon falls back to a bundled asset image.
            iconUrl = "file:///android_asset/tools/service/baibaoxiang.png"
        }
        var assets = iconUrl!!
        if (assets.startsWith("assets://")) {
            assets = assets.replace("assets://", "file:///android_asset/")
        }
        val ruleIcon = model.ruleIcon

        // When a rule icon is present, the badge and corner text are hidden and the GIF check
        // below uses ruleIcon. The non-GIF branch loads the same URL.
        if (!TextUtils.isEmpty(ruleIcon)) {
            BadgeHelper.updateBadge(-1, viewHolder.badge)
            viewHolder.badgeText.setVisibility(View.GONE)
            iconUrl = ruleIcon
        } else {
            val isNew0 = model.isNew
            // A null isNew counts as 0 (not new) and a null badge as -1, so neither shows a
            // marker.
            val isNew = isNew0 ?: 0
            val badge0 = model.badge
            val badge = badge0 ?: -1
            val cornerText = model.cornerText
            if (isNew != 1) {
                BadgeHelper.updateBadge(-1, viewHolder.badge)
                viewHolder.badgeText.setVisibility(View.GONE)
            } else {
                // Counted whether the corner text or the numeric badge is shown.
                operateCount++
                if (!TextUtils.isEmpty(cornerText)) {
                    viewHolder.badgeText.setVisibility(View.VISIBLE)
                    viewHolder.badge.setVisibility(View.GONE)
                    viewHolder.badgeText.setText(cornerText)
                } else {
                    viewHolder.badgeText.setVisibility(View.GONE)
                    // A badge of 5 shows 5; a null, zero or negative badge passes 0 here rather
                    // than the -1 used where the badge is hidden.
                    if (badge > 0) {
                        BadgeHelper.updateBadge(badge, viewHolder.badge)
                    } else {
                        BadgeHelper.updateBadge(0, viewHolder.badge)
                    }
                }
            }
            iconUrl = assets
        }
        // The GIF check is case-insensitive and uses ruleIcon when one is set, otherwise the
        // asset-adjusted URL.
        if (iconUrl!!.toLowerCase().endsWith(".gif")) {
            val gifFile = DownloadManager.getInstance()
                .getDownloadedFile(iconUrl!!)
            // If no usable downloaded file exists, the GIF is downloaded and loaded when the
            // download completes; otherwise the downloaded file is loaded at once.
            if (gifFile == null || !gifFile.exists() || !gifFile.isFile()) {
                val url = iconUrl!!
                DownloadManager.getInstance()
                    .download(
                        url,
                        object : EmptyDownloadListener() {
                            override fun onComplete(info: DownloadInfo?, downloadedFile: File?) {
                                super.onComplete(info, downloadedFile)
                                // The listener keeps a reference to this viewHolder, so the file
                                // is loaded into whatever view it holds when the download
                                // finishes.
                                ImageLoadUtils.loadGifInto(downloadedFile, viewHolder)
                            }
                        })
            } else {
                ImageLoadUtils.loadGifInto(gifFile, viewHolder)
            }
        } else {
            val imageRequest = ImageRequest.ImageRequestBuilder()
                .url(iconUrl!!)
                .into(viewHolder.icon)
                .build()

            ImageLoader.load(viewHolder.icon.context, imageRequest)
        }

        // Without a model colour, the title uses the default text colour.
        if (TextUtils.isEmpty(model.titleColor)) {
            viewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.cluct_text_normal))
        }
    }
}
