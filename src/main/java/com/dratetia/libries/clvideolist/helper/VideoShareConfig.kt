/*
 * Describes how a video link is shared. getShareTypes offers WeChat, WeChat Moments, QQ and Sina,
 * and getShareModel fills a ShareData for the chosen target from the url and summary.
 * getButtonModels stores the parent's button list in btnModels before returning it.
 */
package com.dratetia.libries.clvideolist.helper

import com.dratetia.clshare.impl.ShareContent
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.clshare.impl.model.ShareButton
import com.dratetia.clshare.impl.model.ShareData

class VideoShareConfig constructor(private val url: String, summary: String?) : ShareContent() {
    /**
     * A null summary falls back to a fixed promotional sentence.
     */
    private val content = summary ?: "我在星轨发现很多精彩视频， 推荐给你 。"
    private var title: String? = null


    override fun getShareModel(shareType: ShareTarget): ShareData {
        val model = ShareData()
        when (shareType) {
            ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_QQ -> {
                model.title = title
                model.content = content
                model.summary = content
                model.url = url
            }
            // Moments receives an empty summary but keeps the content and url.
            ShareTarget.TYPE_WEIXIN_CIRCLE -> {
                model.title = title
                model.content = content
                model.summary = ""
                model.url = url
            }
            // Sina receives only title and summary, with no url or content.
            ShareTarget.TYPE_SINA -> {
                model.title = title
                model.summary = content
            }
            else -> {
            }
        }


        // Targets outside the four handled cases get a ShareData with no fields set.
        return model
    }

    override fun getShareTypes(): Array<ShareTarget> {
        return listOf(ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE, ShareTarget.TYPE_QQ, ShareTarget.TYPE_SINA).toTypedArray()
    }

    override fun getButtonModels(): MutableList<ShareButton> {
        // The parent's list is kept in the inherited btnModels field as well as being returned.
        btnModels = super.getButtonModels()
        return btnModels
    }


}
