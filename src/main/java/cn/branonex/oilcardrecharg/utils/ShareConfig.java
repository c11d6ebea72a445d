package cn.branonex.oilcardrecharg.utils;

import android.text.TextUtils;

import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareParams;

public class ShareConfig extends ShareContent {

    private String iconUrl;
    private String title;
    private String content ;
    private String linkUrl ;

    public ShareConfig(String iconUrl, String title, String content, String linkUrl) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
    }

    @Override
    public ShareParams getShareParams(ShareTarget shareType) {

        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "http://images.example/icon/Icon-60@2x.png";
        }
        ShareParams shareParams = new ShareParams();

        switch (shareType) {
            case TYPE_WEIXIN:
                shareParams.setIconUrl(iconUrl);
                shareParams.setTitle(title);
                shareParams.setContent(content);
                shareParams.setLinkUrl(linkUrl);
                break;

            case TYPE_WEIXIN_CIRCLE:
                shareParams.setIconUrl(iconUrl);
                shareParams.setTitle(content);
                shareParams.setContent("");
                shareParams.setLinkUrl(linkUrl);
                break;
        }

        return shareParams;
    }

    @Override
    public ShareTarget[] getShareTypes() {
        return new ShareTarget[]{ShareTarget.TYPE_WEIXIN, ShareTarget.TYPE_WEIXIN_CIRCLE};
    }
}
