package com.dratetia.clshare.impl.model;

import com.dratetia.clshare.R;
import com.dratetia.clshare.impl.ShareTarget;

/** One entry of the share panel: its channel or action, icon and label. */
public class ShareItem {

    private final ShareTarget type;
    private final int imgRes;
    private final String name;

    public ShareItem(ShareTarget type, int imgRes, String name) {
        this.type = type;
        this.imgRes = imgRes;
        this.name = name;
    }

    /** The panel's entry for a channel or action. */
    public static ShareItem of(ShareTarget type) {
        switch (type) {
            case TYPE_WEIXIN:
                return new ShareItem(type, R.drawable.selector_share_weixin, "微信");
            case TYPE_WEIXIN_CIRCLE:
                return new ShareItem(type, R.drawable.selector_share_weixin_circle, "朋友圈");
            case TYPE_QQ:
                return new ShareItem(type, R.drawable.clshare_icon_qq, "QQ");
            case TYPE_SINA:
                return new ShareItem(type, R.drawable.clshare_icon_sina, "新浪微博");
            case TYPE_SMS:
                return new ShareItem(type, R.drawable.selector_share_sms, "短信");
            case TYPE_COPY_LINK:
                return new ShareItem(type, R.drawable.selector_share_copy, "复制链接");
            case TYPE_CHEYOU:
                return new ShareItem(type, R.drawable.selector_share_friends, "车友");
            case TYPE_FAVORITE:
                return new ShareItem(type, R.drawable.clshare_icon_favorite, "收藏");
            case TYPE_REPORT:
                return new ShareItem(type, R.drawable.clshare_icon_report, "举报");
            case TYPE_DELETE:
                return new ShareItem(type, R.drawable.clshare_icon_delete, "删除");
            default:
                return new ShareItem(type, R.drawable.clshare_icon_edit, "编辑");
        }
    }

    public ShareTarget getType() {
        return type;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }
}
