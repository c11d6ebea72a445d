/*
 * Builds the share payload for a used-car item for each social target. getShareTypes lists the
 * targets to offer: it maps the menu strings when shareMenus is set, and otherwise returns a fixed
 * list of five. getShareInfo is then called with the chosen target and fills a fresh ShareInfo.
 * For that target it uses the matching section of shareData when present, and falls back to the
 * constructor values otherwise. Each call rewrites the imageUrl and url fields in place, so later
 * calls see the defaulted image and the cleaned link.
 */
package com.dratetia.module.usedcartrader.share

import android.text.TextUtils
import com.dratetia.clshare.impl.ShareContent
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.clshare.impl.model.ShareInfo
import com.dratetia.support.clwebview.WebShareData

/**
 * The constructor values are vars because getShareInfo overwrites imageUrl and url.
 */
class UsedCarShareInfo(private var imageUrl: String?, private var title: String?, private var description: String?, private var url: String?) : ShareContent() {
    /**
     * When non-null, these strings alone decide the targets: unrecognised strings are dropped and
     * an empty list yields an empty array.
     */
    private var shareMenus: MutableList<String>? = null
    /**
     * Per-channel share data; when it holds a section for the requested target, that section
     * replaces the constructor values for that target.
     */
    private var shareData: WebShareData? = null

    override fun getShareTypes(): Array<ShareTarget> {
        shareMenus?.let {
            val listShare = arrayListOf<ShareTarget>()
            // Targets come out in menu order, and a repeated menu string adds the same target
            // twice.
            for (menu in it) {
                when (menu) {
                    "menu:share:wxMessage" -> listShare.add(ShareTarget.TYPE_WEIXIN)
                    "menu:share:wxTimeline" -> listShare.add(ShareTarget.TYPE_WEIXIN_CIRCLE)
                    "menu:share:sina" -> listShare.add(ShareTarget.TYPE_SINA)
                    "menu:share:qq" -> listShare.add(ShareTarget.TYPE_QQ)
                    "menu:share:sms" -> listShare.add(ShareTarget.TYPE_SMS)
                }
            }
            return listShare.toTypedArray()
        }
        // Default offer order when no menus are given.
        return arrayOf(
            ShareTarget.TYPE_WEIXIN,
            ShareTarget.TYPE_WEIXIN_CIRCLE,
            ShareTarget.TYPE_QQ,
            ShareTarget.TYPE_SINA,
            ShareTarget.TYPE_SMS)
    }
    override fun getShareInfo(viewType: ShareTarget): ShareInfo {
        // A null or empty image becomes a fixed logo URL, stored back into the field.
        imageUrl = if (TextUtils.isEmpty(imageUrl)) "http://img.file.dratetia.com/g1/img/p/czwimg/logo.png" else imageUrl

        // strip the ac_token parameter from the shared link
        url?.let {
            // Example: for "a?ac_token=xyz&id=7", start is 2 and the '&' is at 14, so the end is
            // 15 and the result is "a?id=7"; with no '&' the end is the string length, so
            // everything from ac_token onward is cut.
            val acTokenStart = it.indexOf("ac_token=")
            if (acTokenStart != -1) {
                val length = it.length
                var acTokenEnd = it.indexOf('&', acTokenStart)
                // Adding 1 removes the '&' together with the parameter so no double separator is
                // left.
                acTokenEnd = if (acTokenEnd != -1) acTokenEnd + 1 else length
                url = it.substring(0, acTokenStart) + it.substring(acTokenEnd)
            }
        }

        val shareInfo = ShareInfo()
        when (viewType) {

            ShareTarget.TYPE_WEIXIN -> {
                if (shareData != null && shareData?.weixin != null) {
                    // A photo share carries only the image, with no title, text or link.
                    if ("photo" == shareData?.weixin?.type) {
                        shareInfo.setImageUrl(shareData?.weixin?.imageUrl)
                    } else {
                        shareInfo.setImageUrl(shareData?.weixin?.imageUrl)
                        shareInfo.setTitle(if (!TextUtils.isEmpty(shareData?.weixin?.title)) shareData?.weixin?.title else "车轮")
                        shareInfo.setContent(shareData?.weixin?.desc)
                        // An empty WeChat link falls back to the general link in shareData.info.
                        shareInfo.setLinkUrl(if (TextUtils.isEmpty(shareData?.weixin?.link)) shareData!!.info.link
                        else shareData?.weixin?.link)
                        shareInfo.setExtra(shareData?.weixin?.extra)
                        shareInfo.setExtraInfo(shareData?.weixin?.extraInfo)
                    }
                } else {
                    shareInfo.setImageUrl(imageUrl)
                    shareInfo.setTitle(if (!TextUtils.isEmpty(title)) title else "车轮")
                    shareInfo.setContent(description)
                    shareInfo.setLinkUrl(url)
                }
            }

            ShareTarget.TYPE_WEIXIN_CIRCLE -> {
                if (shareData != null && shareData?.timeline != null) {
                    if ("photo" == shareData?.timeline?.type) {
                        shareInfo.setImageUrl(shareData?.timeline?.imageUrl)
                    } else if ("photoWithText" == shareData?.timeline?.type) {
                        shareInfo.setTitle(shareData?.timeline?.title)
                        shareInfo.setImageUrl(shareData?.timeline?.imageUrl)
                    } else {
                        shareInfo.setImageUrl(shareData?.timeline?.imageUrl)
                        shareInfo.setTitle(shareData?.timeline?.title)
                        // Content is a single space rather than empty, matching the fallback below
                        // when description is empty.
                        shareInfo.setContent(" ")
                        shareInfo.setLinkUrl(shareData?.timeline?.link)
                        shareInfo.setExtra(shareData?.timeline?.extra)
                        shareInfo.setExtraInfo(shareData?.timeline?.extraInfo)
                    }
                } else {
                    shareInfo.setImageUrl(imageUrl)
                    shareInfo.setTitle(if (!TextUtils.isEmpty(title)) title else "车轮")
                    shareInfo.setContent(if (!TextUtils.isEmpty(description)) description else " ")
                    shareInfo.setLinkUrl(url)
                }
            }

            ShareTarget.TYPE_QQ -> {
                if (shareData != null && shareData?.qq != null) {
                    shareInfo.setImageUrl(shareData?.qq?.imageUrl)
                    // Like WeChat, an empty QQ title is replaced by the fixed default title.
                    shareInfo.setTitle(if (!TextUtils.isEmpty(shareData?.qq?.title)) shareData?.qq?.title else "车轮")
                    shareInfo.setContent(shareData?.qq?.desc)
                    shareInfo.setLinkUrl(shareData?.qq?.link)
                } else {
                    shareInfo.setImageUrl(imageUrl)
                    shareInfo.setTitle(if (!TextUtils.isEmpty(title)) title else "车轮")
                    shareInfo.setContent(description)
                    shareInfo.setLinkUrl(url)
                }
            }

            ShareTarget.TYPE_SINA -> {
                if (shareData != null && shareData?.sina != null) {
                    shareInfo.setImageUrl(shareData?.sina?.imageUrl)
                    // Sina gets one text made of title and link joined by a space, plus an image.
                    shareInfo.setContent(shareData?.sina?.title + " " + shareData?.sina?.link)
                } else {
                    shareInfo.setImageUrl(imageUrl)
                    // The fallback uses url after the ac_token removal above.
                    shareInfo.setContent(title + " " + url)
                }
            }

            ShareTarget.TYPE_SMS -> {
                if (shareData != null && shareData?.sms != null) {
                    // SMS carries text only: title and link joined by a space.
                    shareInfo.setContent(shareData?.sms?.title + " " + shareData?.sms?.link)
                } else {
                    shareInfo.setContent(title + " " + url)
                }
            }

            ShareTarget.TYPE_COPY_LINK -> {
                // Copy-link sets only the link, already stripped of ac_token.
                shareInfo.setLinkUrl(url)
            }
            else -> {}
        }
        return shareInfo
    }
}
