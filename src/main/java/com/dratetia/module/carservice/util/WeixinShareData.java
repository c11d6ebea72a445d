package com.dratetia.module.carservice.util;

import com.dratetia.module.carservice.bean.ShareAction;
import com.dratetia.module.carservice.share.SharePlatform;

/**
 * A share to WeChat friends and moments of one page: its image, title, text and link.
 */
public class WeixinShareData extends ShareMenuBuilder {

    private final String img;
    private final String title;
    private final String content;
    private final String link;

    public WeixinShareData(String img, String title, String content, String link) {
        this.img = img;
        this.title = title;
        this.content = content;
        this.link = link;
    }

    @Override
    protected SharePlatform[] getShareTypes() {
        return new SharePlatform[]{SharePlatform.TYPE_WEIXIN, SharePlatform.TYPE_WEIXIN_CIRCLE};
    }

    @Override
    public ShareAction resolveAction(SharePlatform shareType) {
        ShareAction action = new ShareAction();
        action.setImg(img);
        action.setTitle(title);
        action.setContent(content);
        action.setLink(link);
        return action;
    }
}
