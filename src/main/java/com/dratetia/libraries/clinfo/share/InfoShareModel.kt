/*
 * Builds the share payload for one info article, for each share target in a fixed list. The image
 * URL, the article URL and the combined link text are computed once at construction and reused by
 * every target. For WeChat, the optional server share configuration is tried first: type 0 makes a
 * web card and type 1 makes a mini program. Any other case falls back to a mini program path read
 * from ConfigManager. getButtonModels adds a favorite button whose icon and label reflect the
 * topic's favorited state.
 */
package com.dratetia.libraries.clinfo.share

import android.text.TextUtils
import com.dratetia.clshare.impl.ShareContent
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.clshare.impl.model.ShareButton
import com.dratetia.clshare.impl.model.ShareData
import com.dratetia.clshare.impl.model.ShareParams
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.InfoManager
import com.dratetia.libraries.clinfo.model.infodetail.InfoDetail
import com.dratetia.libraries.clinfo.model.infodetail.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.api.ApiConfig
import com.dratetia.libraries.clcommunity.utils.CountFormatter
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.util.NullSafeKt
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder
import com.dratetia.support.config.ConfigManager

/**
 * 资讯分享
 */
class InfoShareModel(private val mClInfoModel: InfoDetail, val topic: TopicModel,
                     private val shareParams: ShareConfigurationModel?) : ShareContent() {

    /**
     * With no images the fixed icon URL is used. Otherwise only the first image is passed through
     * ImageUrlBuilder at level 5.
     */
    private val imageUrl: String = if (mClInfoModel.imgs == null || mClInfoModel.imgs.size == 0) {
        "http://picture.example/icon/Icon-60@2x.png"
    } else {
        ImageUrlBuilder.buildLevelUrl(5, mClInfoModel.imgs[0])
    }
    /**
     * For example, info_tid 123 gives "<base>web/information?info_tid=123&app=<application
     * identity>".
     */
    private val shareUrl: String = String.format(infoUrlFormat, mClInfoModel.info_tid,
            DeviceInfo.getApplicationIdentity(InfoManager.context))

    private var shareLink: String? = null

    init {
        // The link text is the title, a space and the article URL. It is the summary for Sina and
        // for configured WeChat shares, with "[如题]" supplied for the empty case.
        NullSafeKt.ifNotEmptyString(mClInfoModel.title + " " + shareUrl, { shareLink = it }, { shareLink = "[如题]" })
    }

    companion object {
        /**
         * On the forum's web host of the environment (InfoManager.channel's 2/1/0), as the topic shares.
         */
        val infoUrlFormat: String = ApiConfig.getBaseUrl() + "web/information?info_tid=%s&app=%s"
    }

    /**
     * Returns a ShareData whose fields depend on the target. Targets not listed here get it with
     * nothing set.
     */
    override fun buildParams(viewType: ShareTarget): ShareParams {
        return ShareData().apply {
            when (viewType) {
                ShareTarget.TYPE_WEIXIN -> {
                    // A false result means there is no configuration or an unknown shareType, so
                    // only the mini program fields from ConfigManager are set. If that path is
                    // empty too, the WeChat payload stays empty.
                    if (!fillShareContent(this)) {
                        addOfficialAccountShare(this)
                    }
                }

                ShareTarget.TYPE_QQ -> {
                    imageUrl = this@InfoShareModel.imageUrl
                    title = mClInfoModel.title
                    summary = "[如题]"
                    // QQ gets the info title with a fixed summary, not the composed link text.
                    targetUrl = this@InfoShareModel.shareUrl
                }

                ShareTarget.TYPE_WEIXIN_CIRCLE -> {
                    imageUrl = this@InfoShareModel.imageUrl
                    title = if (!TextUtils.isEmpty(topic.title)) {
                        topic.title
                    } else {
                        CountFormatter.truncateByWidth(topic.content, 15)
                    }
                    title = mClInfoModel.title
                    summary = "[如题]"
                    targetUrl = this@InfoShareModel.shareUrl
                }

                ShareTarget.TYPE_SINA -> {
                    imageUrl = this@InfoShareModel.imageUrl
                    // Weibo carries the URL inside the summary text, not in targetUrl.
                    summary = shareLink
                }

                ShareTarget.TYPE_SMS -> {
                    summary = mClInfoModel.title + " " + this@InfoShareModel.shareUrl
                }

                ShareTarget.TYPE_COPY_LINK -> {
                    // The title goes after '#' as a URL fragment, for example "<url>#Title".
                    targetUrl = "${this@InfoShareModel.shareUrl}#${mClInfoModel.title}"
                }

                ShareTarget.TYPE_FAVORITE -> {
                    // Only a value of exactly 1 counts as favorited.
                    isFavorited = topic.is_favorited() == 1
                    mediaType = 1
                    tid = topic.tid
                }

                else -> {}
            }
        }
    }

    private fun addOfficialAccountShare(shareParams: ShareData) {
        val path = ConfigManager.getInstance().get("cl_news_share_path")
        NullSafeKt.ifNotEmptyString(path, { sharePath ->
            shareParams.setMiniProgramUserName("YOUR_MINI_PROGRAM_ID")
            // The configured path is joined directly to "tid=", so it must already end with its
            // own separator. For example, "pages/a?" gives "pages/a?tid=5&info_tid=9&from=app".
            shareParams.setMiniProgramPath("${sharePath}tid=${topic.tid}&info_tid=${mClInfoModel.info_tid}&from=app")
        })
    }

    private fun fillShareContent(shareParams: ShareData): Boolean {
        return shareParams.run {
            // Inside this block, shareParams is the configuration model and the receiver this is
            // the ShareData being filled.
            this@InfoShareModel.shareParams?.let { shareParams ->
                when (shareParams.shareType) {
                    // Makes a web card. The configured shareUrl is used only when it is non-blank,
                    // otherwise the article URL is used. The title falls back to the topic content
                    // cut to width 15.
                    0 -> {
                        this.imageUrl = this@InfoShareModel.imageUrl
                        this.title = if (!TextUtils.isEmpty(topic.title)) {
                            topic.title
                        } else {
                            CountFormatter.truncateByWidth(topic.content, 15)
                        }
                        this.summary = shareLink
                        this.targetUrl = shareParams.shareUrl.takeIf { !it.isNullOrBlank() } ?: this@InfoShareModel.shareUrl
                    }
                    // Makes a mini program share from the configured id and scheme, with the
                    // article URL as the web fallback target.
                    1 -> {
                        setMiniProgramUserName(shareParams.miniProgramId)
                        setMiniProgramPath(shareParams.miniProgramShareScheme)
                        this.imageUrl = this@InfoShareModel.imageUrl
                        this.title = if (!TextUtils.isEmpty(topic.title)) {
                            topic.title
                        } else {
                            CountFormatter.truncateByWidth(topic.content, 15)
                        }
                        this.summary = shareLink
                        this.targetUrl = this@InfoShareModel.shareUrl
                    }
                    else -> return@run false
                }
                // Reached only for types 0 and 1. A null configuration yields false through the
                // elvis.
                true
            } ?: false
        }
    }

    override fun getButtonModels(): List<ShareButton> {
        // Starts from the base buttons, then appends extra buttons for targets that need custom
        // models.
        btnModels = super.getButtonModels()
        for (shareType in shareTypes) {
            when (shareType) {
                ShareTarget.TYPE_FAVORITE -> addFavoriteButton()
                else -> {}
            }
        }
        return btnModels
    }

    override fun getShareTypes(): Array<out ShareTarget> {
        // This order is the order the loop in getButtonModels walks through.
        return arrayOf(ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE,
                ShareTarget.TYPE_QQ, ShareTarget.TYPE_SINA, ShareTarget.TYPE_SMS, ShareTarget.TYPE_COPY_LINK,
                ShareTarget.TYPE_FAVORITE)
    }

    private fun addFavoriteButton() {
        btnModels.add(ShareButton().apply {
            // The icon and label follow the same is_favorited() == 1 test that buildParams uses
            // for isFavorited.
            if (topic.is_favorited() == 1) {
                iconRes = R.drawable.ci_svg_share_collect_s
                title = "已收藏"
            } else {
                iconRes = R.drawable.ci_svg_share_collect
                title = "收藏"
            }
            shareType = ShareTarget.TYPE_FAVORITE
        })
    }

}
