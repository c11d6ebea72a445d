/*
 * Builds the per-target share payloads and the extra action buttons of a share panel for one video
 * topic. The constructor computes a cover image, a web link and a short share text once, and every
 * target reuses them. buildShareModel fills a ShareData for the chosen ShareTarget. For WeChat it
 * uses the server share configuration when that can be applied, and falls back to fixed
 * mini-program fields otherwise. getShareTypes decides which non-share actions appear, and
 * getButtonModels appends one button for each of them to the buttons the parent class supplies.
 */
package com.dratetia.libries.clvideolist.helper

import android.content.Context
import android.text.TextUtils
import com.dratetia.clshare.impl.ShareContent
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.clshare.impl.model.ShareButton
import com.dratetia.clshare.impl.model.ShareData
import com.dratetia.libraries.clcommunity.utils.CountFormatter
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.model.ShareConfigurationModel
import com.dratetia.libries.clvideolist.model.VideoTopic
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clutils.util.DeviceInfo
import cn.branonex.common.account.user.AccountManager

/**
 * restricted only matters in getShareTypes: when it is true, users other than the author get
 * neither report nor favorite.
 */
internal class VideoShareHelper(private val topic: VideoTopic, private val shareConfig: ShareConfigurationModel?, private val context: Context,
                                private val position: String?, private val source: String?, private var restricted: Boolean) : ShareContent() {

    private var cover: String
    private val shareUrl: String
    private val shareText: String

    init {
        val video = topic.video
        // Without a cover, every ".mp4" in the video URL becomes ".jpg", so ".../a.mp4" gives
        // ".../a.jpg". Without a video, the cover is an empty string.
        cover = (if (video?.cover.isNullOrEmpty()) video?.url?.replace(".mp4", ".jpg") else video?.cover) ?: ""
        shareUrl = AppHelper.INSTANCE.baseUrl + "web/byctime?tid=" + topic.tid + "&app=" + DeviceInfo.getApplicationIdentity(context)
        val builder = StringBuilder()
        val title = topic.title
        // The title wins whenever it is non-empty; otherwise the content is used.
        val content = if (title.isNullOrEmpty()) topic.content else topic.title
        builder.append(content?.let {
            // Longer text keeps only its first 50 characters, so 80 characters become 50.
            if (it.length > 50) {
                it.substring(0, 50)
            } else {
                it
            }
        })
        // When the chosen text is empty, fixed placeholder text is used instead.
        if (builder.isEmpty()) {
            builder.append("[如题]")
        }
        shareText = builder.toString()
    }

    override fun buildShareModel(viewType: ShareTarget): ShareData {
        val shareModel = ShareData()
        when (viewType) {
            // fillShareConfig returns false when there is no config or its shareType is neither 0
            // nor 1. Only then are the default mini-program fields set.
            ShareTarget.TYPE_WEIXIN -> if (!fillShareConfig(shareModel)) {
                fillMiniProgram(shareModel)
            }
            ShareTarget.TYPE_QQ -> {
                shareModel.setImageUrl(cover)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.setTitle(topic.title)
                } else {
                    shareModel.setTitle(AppHelper.INSTANCE.truncateText(topic.content, 15))
                }
                shareModel.setContent(shareText)
                shareModel.setUrl(shareUrl)
            }
            ShareTarget.TYPE_WEIXIN_CIRCLE -> {
                shareModel.setImageUrl(cover)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.setTitle(topic.title)
                } else {
                    shareModel.setTitle(AppHelper.INSTANCE.truncateText(topic.content, 15))
                }
                // Moments gets only an image, a title and a link, with empty content.
                shareModel.setContent("")
                shareModel.setUrl(shareUrl)
            }
            ShareTarget.TYPE_SINA -> {
                shareModel.setImageUrl(cover)
                // This target has no separate title or URL: the title (or truncated content) and
                // the link are joined by a space in the content.
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.setContent("${topic.title} $shareUrl")
                } else {
                    shareModel.setContent("${AppHelper.INSTANCE.truncateText(topic.content, 15)} $shareUrl")
                }
            }
            ShareTarget.TYPE_FAVORITE -> {
                // A favorites value of 1 means the topic is already favorited.
                shareModel.setFavorite(topic.favorites == 1)
                shareModel.setFavoriteType(1)
                shareModel.setTopicId(topic.tid)
            }
            else -> {
            }
        }
        // This runs after the per-target branch. With the "cl_video_share" config value set to
        // "1", a Moments share therefore carries mini-program fields on top of the web-link fields
        // set above.
        if (ConfigManager.getInstance().getValue("cl_video_share") == "1" && viewType == ShareTarget.TYPE_WEIXIN_CIRCLE) {
            shareModel.setMiniProgramId("YOUR_MINI_PROGRAM_ID")
            shareModel.setMiniProgramPath("pages/video/index?link=/pages/vPage/index&feature_id=${topic.feature_id}&tid=${topic.tid}&pos=$position&source=$source&from=QueryViolations")
        }
        // The topic id and media type 1 are set for every target, including those the when
        // ignores.
        shareModel.setTopicId(topic.tid)
        shareModel.setMediaType(1)
        return shareModel
    }

    private fun fillMiniProgram(shareModel: ShareData) {
        shareModel.setMiniProgramId("YOUR_MINI_PROGRAM_ID")
        shareModel.setMiniProgramPath("pages/video/index?link=/pages/vPage/index&feature_id=${topic.feature_id}&tid=${topic.tid}&pos=$position&source=$source&from=QueryViolations")
    }

    /**
     * Returns true only when it filled the model. Type 0 shares a web link and prefers the
     * config's non-blank shareUrl over the built one. Type 1 takes the mini-program id and path
     * from the config and still sets the built link.
     */
    private fun fillShareConfig(shareModel: ShareData): Boolean {
        if (shareConfig == null) {
            return false
        }
        when {
            shareConfig.shareType == 0 -> {
                shareModel.setImageUrl(cover)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.setTitle(topic.title)
                } else {
                    // Here the content is truncated by display width through CountFormatter, not
                    // through AppHelper as in the other branches.
                    shareModel.setTitle(CountFormatter.truncateByWidth(topic.content, 15))
                }
                shareModel.setContent(shareText)
                shareModel.setUrl(shareConfig.shareUrl?.takeIf { !it.isBlank() } ?: shareUrl)
            }
            shareConfig.shareType == 1 -> {
                shareModel.setMiniProgramId(shareConfig.miniProgramId)
                shareModel.setMiniProgramPath(shareConfig.miniProgramShareScheme)
                shareModel.setImageUrl(cover)
                if (!TextUtils.isEmpty(topic.title)) {
                    shareModel.setTitle(topic.title)
                } else {
                    shareModel.setTitle(CountFormatter.truncateByWidth(topic.content, 15))
                }
                shareModel.setContent(shareText)
                shareModel.setUrl(shareUrl)
            }
            else -> return false
        }
        return true
    }

    override fun getShareTypes(): Array<ShareTarget> {
        // The four share targets always come first. The author check compares the logged-in user
        // id from AccountManager with topic.uid.
        val shareTypes = mutableListOf(ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE, ShareTarget.TYPE_QQ, ShareTarget.TYPE_SINA)
        if (AccountManager.getUserId(context) == topic.uid) {
            shareTypes.add(ShareTarget.TYPE_DELETE)
        } else if (!restricted) {
            shareTypes.add(ShareTarget.TYPE_REPORT)
            shareTypes.add(ShareTarget.TYPE_FAVORITE)
        }
        return shareTypes.toTypedArray()
    }

    override fun getButtonModels(): List<ShareButton> {
        // Starts from the parent's buttons, stored in the inherited btnModels that each add method
        // appends to. Extra buttons follow the order of getShareTypes.
        btnModels = super.getButtonModels()
        for (shareType in getShareTypes()) {
            when (shareType) {
                ShareTarget.TYPE_REPORT -> addReportButton()
                ShareTarget.TYPE_DELETE -> addDeleteButton()
                ShareTarget.TYPE_FAVORITE -> addFavoriteButton()
                else -> {
                }
            }
        }
        return btnModels
    }

    private fun addDeleteButton() {
        val buttonModel = ShareButton()
        buttonModel.setIconRes(R.drawable.cl_video_svg_share_delete)
        buttonModel.setTitle("删除")
        buttonModel.setShareType(ShareTarget.TYPE_DELETE)
        this.btnModels.add(buttonModel)
    }

    private fun addReportButton() {
        val buttonModel = ShareButton()
        buttonModel.setIconRes(R.drawable.video_svg_share_report)
        buttonModel.setTitle("举报")
        buttonModel.setShareType(ShareTarget.TYPE_REPORT)
        this.btnModels.add(buttonModel)
    }

    private fun addFavoriteButton() {
        val buttonModel = ShareButton()
        // The icon and title reflect the favorite state at the moment the buttons are built; they
        // do not update afterwards.
        if (topic.favorites == 1) {
            buttonModel.setIconRes(R.drawable.video_svg_share_collect_s)
            buttonModel.setTitle("已收藏")
        } else {
            buttonModel.setIconRes(R.drawable.video_svg_share_collect)
            buttonModel.setTitle("收藏")
        }
        buttonModel.setShareType(ShareTarget.TYPE_FAVORITE)
        this.btnModels.add(buttonModel)
    }
}
