/*
 * Builds what a forum topic sends to each share target and which buttons the share panel offers.
 * The constructor fixes the image path, topic link and description once. createShareData then
 * fills a ShareData for the chosen target, reading the optional ShareConfigurationModel only for
 * the WeChat target. getShareTypes lists the five share targets, plus author or visitor actions
 * unless readOnly is set. getShareButtons starts from the superclass buttons and appends one
 * custom button for each of these extra actions.
 */
package com.dratetia.libraries.clcommunity.share

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.branonex.common.account.user.AccountManager
import com.dratetia.clshare.impl.ShareContent
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.clshare.impl.model.ShareButton
import com.dratetia.clshare.impl.model.ShareData
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.api.ApiConfig
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.utils.CountFormatter
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.ifNotEmptyOrElse

class ForumTopicShare(
        private val topic: ForumTopicModel,
        summary: String?,
        private val activity: FragmentActivity,
        private val shareInfo: ShareConfigurationModel?
) : ShareContent() {

    private var imagePath: String? = null
    private val topicUrl: String
    private val shareDescription: String
    private val shareSummary: String? = if (topic.isActivityType) null else summary

    /**
     * When true, getShareTypes returns only the five share targets, so edit, delete, report and
     * favorite are never offered. It must be set before the share types or buttons are requested.
     */
    var readOnly = false

    init {
        ifNotEmptyOrElse(
            topic.img,
            { imageInfo ->
                // 帖子图片不为空，则直接使用帖子中的图片进行分享，否则加载默认的分享 icon 进行分享
                imagePath = imageInfo[0].url
            },
            {
                // Fallback image used when the topic has no images.
                imagePath = "http://picture.vendor.example/share/icon/default_96.png"
            })

        // The raw tid is passed through NumberUtils.parseLongOrZero before it is appended, so the
        // link carries its numeric form.
        topicUrl = ApiConfig.getBaseUrl() + "web/byctime?tid=" + NumberUtils.parseLongOrZero(topic.tid)

        // Content comes first, then the voice tag if the topic has media. The placeholder is added
        // only when both are absent. For example, content "hi" with media gives "hi[语音]", and
        // empty content without media gives "[如题]".
        val shareDescriptionBuilder = StringBuilder()
        if (!TextUtils.isEmpty(topic.content)) {
            shareDescriptionBuilder.append(topic.content)
        }
        if (topic.media != null) {
            shareDescriptionBuilder.append("[语音]")
        }
        if (shareDescriptionBuilder.isEmpty()) {
            shareDescriptionBuilder.append("[如题]")
        }
        shareDescription = shareDescriptionBuilder.toString()
    }

    /**
     * Wherever a title is needed, an empty topic title falls back to the content cut to width 15
     * by CountFormatter.truncateByWidth.
     */
    override fun createShareData(viewType: ShareTarget): ShareData {
        // title 长度设置为 15
        val shareData = ShareData()
        when (viewType) {
            // When applyShareInfo returns false, only the mini-program fields are filled: no
            // title, image or URL is set for WeChat.
            ShareTarget.TYPE_WEIXIN -> if (!applyShareInfo(shareData)) {
                applyMiniProgramInfo(shareData)
            }
            ShareTarget.TYPE_QQ -> {
                shareData.setImagePath(imagePath)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareData.setTitle(topic.title)
                } else {
                    shareData.setTitle(CountFormatter.truncateByWidth(topic.content, 15))
                }
            }
            // Moments gets an explicit empty description, the topic link and the fixed
            // mini-program fields.
            ShareTarget.TYPE_WEIXIN_CIRCLE -> {
                shareData.setImagePath(imagePath)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareData.setTitle(topic.title)
                } else {
                    shareData.setTitle(CountFormatter.truncateByWidth(topic.content, 15))
                }
                shareData.setDescription("")
                shareData.setUrl(topicUrl)
                applyMiniProgramInfo(shareData)
            }
            // Weibo gets no title. The title and the link are joined with a space into the
            // description.
            ShareTarget.TYPE_SINA -> {
                shareData.setImagePath(imagePath)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareData.setDescription(topic.title + " " + topicUrl)
                } else {
                    shareData.setDescription(CountFormatter.truncateByWidth(topic.content, 15) + " " + topicUrl)
                }
            }
            // The copied link appends the title, or the truncated content, after a "#" fragment.
            ShareTarget.TYPE_COPY_LINK -> if (!TextUtils.isEmpty(topic.title)) {
                shareData.setUrl(topicUrl + "#" + topic.title)
            } else {
                shareData.setUrl(topicUrl + "#" + CountFormatter.truncateByWidth(topic.content, 15))
            }
            ShareTarget.TYPE_REPORT -> {
                shareData.setTid(topic.tid)
            }
            // Any is_favorited value other than 1 counts as not favorited.
            ShareTarget.TYPE_FAVORITE -> {
                shareData.setFavorited(topic.is_favorited == 1)
                shareData.setActionType(1)
                shareData.setTid(topic.tid)
            }
            else -> {
            }
        }
        // Runs for every target, including the empty else branch, so every payload carries the tid
        // and share style 1.
        shareData.setTid(topic.tid)
        shareData.setShareStyle(1)
        return shareData
    }

    private fun applyMiniProgramInfo(shareData: ShareData) {
        shareData.setMiniProgramUserName("YOUR_MINI_PROGRAM_ID")
        // The path embeds the raw tid and marks the source as the app.
        shareData.setMiniProgramPath("pages/detail/index?tid=${topic.tid}&from=app")
    }

    /**
     * Returns true only when it filled the payload. A null shareInfo or a shareType other than 0
     * or 1 returns false, and the WeChat case then falls back to applyMiniProgramInfo.
     */
    private fun applyShareInfo(shareData: ShareData): Boolean {
        shareInfo ?: return false
        when (shareInfo.shareType) {
            0 -> {
                shareData.setImagePath(imagePath)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareData.setTitle(topic.title)
                } else {
                    shareData.setTitle(CountFormatter.truncateByWidth(topic.content, 15))
                }
                shareData.setDescription(shareDescription)
                // A blank or null configured shareUrl falls back to the topic link.
                shareData.setUrl(
                    shareInfo.shareUrl?.takeIf { it.isNotBlank() } ?: topicUrl
                )
            }
            // Type 1 takes the mini-program id and path from the configuration. It still fills the
            // image, title, description and topic link as well.
            1 -> {
                // 跳转小程序分享
                shareData.setMiniProgramUserName(shareInfo.miniProgramId)
                shareData.setMiniProgramPath(shareInfo.miniProgramShareScheme)

                shareData.setImagePath(imagePath)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareData.setTitle(topic.title)
                } else {
                    shareData.setTitle(CountFormatter.truncateByWidth(topic.content, 15))
                }
                shareData.setDescription(shareDescription)
                shareData.setUrl(topicUrl)
            }
            else -> return false
        }
        return true
    }

    /**
     * The five share targets always come first and in this order. The author, matched by comparing
     * the account uid with topic.uid, gets edit and delete. Anyone else gets report and favorite.
     */
    override fun getShareTypes(): Array<ShareTarget> {
        val shareTypes = mutableListOf(ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE, ShareTarget.TYPE_QQ, ShareTarget.TYPE_SINA, ShareTarget.TYPE_COPY_LINK)
        if (!readOnly) {
            if (AccountManager.getUid(activity) == topic.uid) {
                shareTypes.add(ShareTarget.TYPE_EDIT)
                shareTypes.add(ShareTarget.TYPE_DELETE)
            } else {
                shareTypes.add(ShareTarget.TYPE_REPORT)
                shareTypes.add(ShareTarget.TYPE_FAVORITE)
            }
        }
        return shareTypes.toTypedArray()
    }

    /**
     * Custom buttons follow the superclass buttons, in the order of the action types in
     * shareTypes. Types without a branch add nothing here.
     */
    override fun getShareButtons(): List<ShareButton> {
        btnModels = super.getShareButtons()
        for (shareType in shareTypes) {
            when (shareType) {
                ShareTarget.TYPE_REPORT -> {
                    addReportButton()
                }
                ShareTarget.TYPE_DELETE -> {
                    addDeleteButton()
                }
                ShareTarget.TYPE_EDIT -> {
                    addEditButton()
                }
                ShareTarget.TYPE_FAVORITE -> {
                    addFavoriteButton()
                }
                else -> {
                }
            }
        }
        return btnModels
    }

    private fun addEditButton() {
        val editButton = ShareButton()
        editButton.setIconRes(R.drawable.clcom_svg_share_edit)
        editButton.setLabel("编辑")
        editButton.setShareType(ShareTarget.TYPE_EDIT)
        btnModels.add(editButton)
    }

    private fun addDeleteButton() {
        val deleteButton = ShareButton()
        deleteButton.setIconRes(R.drawable.clcom_svg_share_delete)
        deleteButton.setLabel("删除")
        deleteButton.setShareType(ShareTarget.TYPE_DELETE)
        btnModels.add(deleteButton)
    }

    private fun addReportButton() {
        val reportButton = ShareButton()
        reportButton.setIconRes(R.drawable.clcom_svg_share_report)
        reportButton.setLabel("举报")
        reportButton.setShareType(ShareTarget.TYPE_REPORT)
        btnModels.add(reportButton)
    }

    /**
     * Icon and label reflect the state at the moment the buttons are built. They show favorited
     * only when is_favorited is exactly 1.
     */
    private fun addFavoriteButton() {
        val favoriteButton = ShareButton()
        if (topic.is_favorited == 1) {
            favoriteButton.setIconRes(R.drawable.clcom_svg_share_collect_s)
            favoriteButton.setLabel("已收藏")
        } else {
            favoriteButton.setIconRes(R.drawable.clcom_svg_share_collect)
            favoriteButton.setLabel("收藏")
        }
        favoriteButton.setShareType(ShareTarget.TYPE_FAVORITE)
        btnModels.add(favoriteButton)
    }
}
